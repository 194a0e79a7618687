/*
 * Assigns the four inherited arrays at construction. WireKind and WeldMethod are localized through
 * the given Resources, and WireSize and GasKind stay literals.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P500L_CCC extends weld_param {

	/**
	 * WireKind has fourteen entries with ModeDummy at 0, 3 and 6, and its trailing comma adds no
	 * element. GasKind has seven with index 0 blank. WeldMethod has four entries (PULSE, DC,
	 * DC_LOW and PULSE_W), so indexes 4 and 5 fall outside it.
	 */
	public Param_P500L_CCC(Resources resource) {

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
			resource.getString(R.string.Brazing_Cu_AL),
			resource.getString(R.string.INCONEL),
			resource.getString(R.string.TITANIUM), };
		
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
			resource.getString(R.string.PULSE),
			resource.getString(R.string.DC),
			resource.getString(R.string.DC_LOW),
			resource.getString(R.string.PULSE_W),};
		
	}
		
}
