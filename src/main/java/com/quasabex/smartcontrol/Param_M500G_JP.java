/*
 * Fills the inherited tables. WireKind uses resource strings, while GasKind and WeldMethod are
 * fixed literals, so their text does not follow the Resources configuration.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M500G_JP extends weld_param {

	/**
	 * GasKind has six slots with blanks at 0, 3 and 5. WeldMethod has four with index 1 empty, so
	 * its other entries stay at indexes 0, 2 and 3.
	 */
	public Param_M500G_JP(Resources resource) {
	
		//WireSize
		WireSize = new String[] {
				"",			"",			"",			"",			"",
				"",			"",			"",			"0.8mm",	"0.9mm",
				"1.0mm",	"",			"1.2mm",	"",			"1.4mm",
				"",			"1.6mm",};
		//WireKind
		WireKind = new String[] {
		resource.getString(R.string.ModeDummy),
			resource.getString(R.string.MILD_STEEL),
			resource.getString(R.string.MILD_STEEL_CORED),
		resource.getString(R.string.ModeDummy),
			resource.getString(R.string.STAINLESS_STEEL),
			resource.getString(R.string.STAINLESS_CORED),};
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG(20%CO2)",
			"",
			"MIG(2%O2)",
			"",};
		
		//WeldMethod
		WeldMethod = new String[] {
				"CO2/MAG\ufffdn\ufffd\ufffd",
				"",
				"\ufffd\ufffd\ufffd\ufffd\ufffdK\ufffdE\ufffdW\ufffd\ufffd\ufffdO",
				"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd_",
				};
		

		
	}
		
}
