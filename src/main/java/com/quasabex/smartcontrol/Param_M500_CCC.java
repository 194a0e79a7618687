/*
 * Assigns four inherited arrays. WireKind and WeldMethod are resolved through the given Resources,
 * while WireSize and GasKind are literals.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M500_CCC extends weld_param {

	/**
	 * WireSize index 16 yields "1.6mm" and index 11 yields "", so a size that is not listed reads
	 * as blank. GasKind has six entries, and WeldMethod has only DC.
	 */
	public Param_M500_CCC(Resources resource) {
	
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
			resource.getString(R.string.STAINLESS_CORED),
			};
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG",
			"MAG(10%CO2)",
			"MIG(2%O2)",
			"MIG(Ar100%)",	};

		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.DC),};
		
	}
		
}
