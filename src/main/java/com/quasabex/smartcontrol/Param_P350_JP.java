/*
 * Fills the inherited tables from literals and the given Resources. Here WeldMethod begins with
 * the PULSE string, so DC sits at index 1 rather than 0.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P350_JP extends weld_param {

	/**
	 * WireKind has ten entries with ModeDummy at 0, 3, 6 and 7, which puts SOFT_ALUMINUM and
	 * HARD_ALUMINUM at 8 and 9. GasKind has six with blanks at 0 and 5, and WeldMethod has
	 * ModeDummy at 2 and PULSE_W at 3.
	 */
	public Param_P350_JP(Resources resource) {
	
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
		resource.getString(R.string.ModeDummy),
			resource.getString(R.string.ModeDummy),
			resource.getString(R.string.SOFT_ALUMINUM),
			resource.getString(R.string.HARD_ALUMINUM)};
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG",
			"MIG(2%O2)",
			"MIG(Ar100%)",
			"",};
		
		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.PULSE),
			resource.getString(R.string.DC),
			resource.getString(R.string.ModeDummy),
			resource.getString(R.string.PULSE_W),
			};
		
	}
		
}
