/*
 * Assigns the inherited WireSize, WireKind, GasKind and WeldMethod arrays. The wire and method
 * entries come from the given Resources, so their text follows its configuration.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M350_JP extends weld_param {
	
	
	/**
	 * WireKind stops at six entries, with ModeDummy at 0 and 3. GasKind has six with slot 0 empty,
	 * and WeldMethod holds only the DC string at index 0.
	 */
	public Param_M350_JP(Resources resource) {
	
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
			"MAG",
			"MAG(10%CO2)",
			"MIG(2%O2)",
			"MIG(Ar100%)",	};

		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.DC),};
		
	}
		
}
