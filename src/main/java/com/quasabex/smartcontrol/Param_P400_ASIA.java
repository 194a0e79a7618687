/*
 * Builds the four inherited tables from literals and from strings in the given Resources. WireKind
 * has fourteen entries, ending with INCONEL and TITANIUM at 12 and 13. At 8 and 9 it takes its
 * entries from the SOFT_ALUMINUM_ASIA and HARD_ALUMINUM_ASIA ids.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P400_ASIA extends weld_param {

	/**
	 * GasKind has seven entries with index 0 blank. WeldMethod has six with no gap: PULSE, DC,
	 * DC_LOW, PULSE_W, DC_TIG and DC_STICK at 0 to 5. Each WireSize blank marks a
	 * tenths-of-a-millimetre value with no listed wire, such as index 11.
	 */
	public Param_P400_ASIA(Resources resource) {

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
				resource.getString(R.string.SOFT_ALUMINUM_ASIA),
				resource.getString(R.string.HARD_ALUMINUM_ASIA),
				resource.getString(R.string.Brazing_Cu_SI),
				resource.getString(R.string.Brazing_Cu_AL),
				resource.getString(R.string.INCONEL),
				resource.getString(R.string.TITANIUM) };

	//GasKind
	GasKind = new String[] {
		"",
		"CO2",
		"MAG(20%CO2)",
		"MAG(10%CO2)",
		"MIG(2%O2)",
		"MIG(2.5%CO2)",
		"MIG(100%Ar)"
	};
		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.PULSE),
			resource.getString(R.string.DC),
			resource.getString(R.string.DC_LOW),
			resource.getString(R.string.PULSE_W),
			resource.getString(R.string.DC_TIG),
			resource.getString(R.string.DC_STICK) };
		
	}


}
