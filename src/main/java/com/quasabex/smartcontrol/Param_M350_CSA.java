/*
 * Fills the four string tables inherited from weld_param in the constructor, using fixed text and
 * localized text read from the given Resources. Blank strings and ModeDummy entries hold slots so
 * that each real entry keeps a fixed index. For example, "1.2mm" sits at WireSize index 12, which
 * is the diameter in tenths of a millimetre.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M350_CSA extends weld_param {

	/**
	 * WireKind has twelve entries with ModeDummy at 0, 3 and 6. GasKind has five, with slot 0
	 * blank. WeldMethod keeps ModeDummy at index 1. A null resource throws on the first getString
	 * call, after WireSize is already assigned.
	 */
	public Param_M350_CSA(Resources resource) {
	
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
