/*
 * Fills the inherited string tables. The constructor parameter is named resources here, and all
 * WireKind and WeldMethod text comes from it. Each WireSize index is the diameter in tenths of a
 * millimetre, so 14 gives "1.4mm" and 13 gives a blank.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P500L_ASIA extends weld_param {

	/**
	 * WireKind has fourteen entries with ModeDummy at 0, 3 and 6, and the SOFT_ALUMINUM and
	 * HARD_ALUMINUM ids at 8 and 9. GasKind has seven with slot 0 blank, and WeldMethod lists six
	 * methods at 0 to 5 with no gap.
	 */
	public Param_P500L_ASIA(Resources resources) {
	
		//WireSize
		WireSize = new String[] {
				"",			"",			"",			"",			"",
				"",			"",			"",			"0.8mm",	"0.9mm",
				"1.0mm",	"",			"1.2mm",	"",			"1.4mm",
				"",			"1.6mm",};
		//WireKind
		WireKind = new String[] {
		resources.getString(R.string.ModeDummy),
			resources.getString(R.string.MILD_STEEL),
			resources.getString(R.string.MILD_STEEL_CORED),
		resources.getString(R.string.ModeDummy),
			resources.getString(R.string.STAINLESS_STEEL),
			resources.getString(R.string.STAINLESS_CORED),
		resources.getString(R.string.ModeDummy),
			resources.getString(R.string.STAINLESS_FERRITE),
			resources.getString(R.string.SOFT_ALUMINUM),
			resources.getString(R.string.HARD_ALUMINUM),
			resources.getString(R.string.Brazing_Cu_SI),
			resources.getString(R.string.Brazing_Cu_AL),
			resources.getString(R.string.INCONEL),
			resources.getString(R.string.TITANIUM) };
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG(20%CO2)",
			"MAG(10%CO2)",
			"MIG(2%O2)",
			"MIG(2.5%CO2)",	
			"MIG(100%Ar)"};
		
		//WeldMethod
		WeldMethod = new String[] {
			resources.getString(R.string.PULSE),
			resources.getString(R.string.DC),
			resources.getString(R.string.DC_LOW),
			resources.getString(R.string.PULSE_W),
			resources.getString(R.string.DC_TIG),
			resources.getString(R.string.DC_STICK),};
		
	}
		
}
