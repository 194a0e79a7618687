/*
 * Builds the inherited WireSize, WireKind, GasKind and WeldMethod arrays once per instance, from
 * literals and from strings in the given Resources.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M500_ASIA extends weld_param {

	/**
	 * GasKind ends at index 4 ("MIG(2%O2)") with a blank at 3. WireKind ends at 5 with ModeDummy
	 * at 0 and 3, and WeldMethod has just the DC entry.
	 */
	public Param_M500_ASIA(Resources resource) {

		//WireSize
		WireSize = new String[] {
				"",			"",			"",			"",			"",
				"",			"",			"",			"0.8mm",	"0.9mm",
				"1.0mm",	"",			"1.2mm",	"",			"1.4mm",
				"",			"1.6mm", 	};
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
			"MIG(2%O2)",};

		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.DC),};
	}
		
}
