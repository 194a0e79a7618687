/*
 * Fills the four inherited tables from the given Resources and from literal strings, with blanks
 * keeping each entry at a fixed index. WireSize maps index n to a diameter of n tenths of a
 * millimetre where one is listed. So index 10 is "1.0mm", and indexes 0 to 7, 11, 13 and 15 are
 * blank.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M500_CSA extends weld_param {
	
	/**
	 * WireKind has twelve localized entries with ModeDummy at 0, 3 and 6. GasKind has five with
	 * slot 0 blank, and WeldMethod keeps ModeDummy at index 1.
	 */
	public Param_M500_CSA(Resources resource) {
	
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
			resource.getString(R.string.STAINLESS_FERRITE),
			resource.getString(R.string.SOFT_ALUMINUM),
			resource.getString(R.string.HARD_ALUMINUM),
			resource.getString(R.string.Brazing_Cu_SI),
			resource.getString(R.string.Brazing_Cu_AL)};
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG(20%CO2)",
			"MIG(2%O2)",
			"MIG(Ar100%)",	};

		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.DC),
			resource.getString(R.string.ModeDummy),
			resource.getString(R.string.DC_TIG),
			resource.getString(R.string.DC_STICK),};
		
	}
		
}
