/*
 * Sets the inherited WireSize, WireKind, GasKind and WeldMethod arrays. The parameter is named
 * resourse, and every WireKind and WeldMethod entry is read through it with getString, so a null
 * argument throws once WireSize has been set.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P500L_CSA extends weld_param {
		
	/**
	 * WireKind has fourteen entries with ModeDummy at 0, 3 and 6 and TITANIUM at 13. GasKind has
	 * five, with "MIG(Ar100%)" at index 4. WeldMethod has six, from PULSE at 0 through DC_STICK at
	 * 5, with no blank slot.
	 */
	public Param_P500L_CSA(Resources resourse) {
		
		//WireSize
		WireSize = new String[] {
				"",			"",			"",			"",			"",
				"",			"",			"",			"0.8mm",	"0.9mm",
				"1.0mm",	"",			"1.2mm",	"",			"1.4mm",
				"",			"1.6mm",};
		//WireKind
		WireKind = new String[] {
		resourse.getString(R.string.ModeDummy),
			resourse.getString(R.string.MILD_STEEL),
			resourse.getString(R.string.MILD_STEEL_CORED),
		resourse.getString(R.string.ModeDummy),
			resourse.getString(R.string.STAINLESS_STEEL),
			resourse.getString(R.string.STAINLESS_CORED),
		resourse.getString(R.string.ModeDummy),
			resourse.getString(R.string.STAINLESS_FERRITE),
			resourse.getString(R.string.SOFT_ALUMINUM),
			resourse.getString(R.string.HARD_ALUMINUM),
			resourse.getString(R.string.Brazing_Cu_SI),
			resourse.getString(R.string.Brazing_Cu_AL),
			resourse.getString(R.string.INCONEL),
			resourse.getString(R.string.TITANIUM) };
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG(20%CO2)",
			"MIG(2%O2)",
			"MIG(Ar100%)",	};
		
		//WeldMethod
		WeldMethod = new String[] {
			resourse.getString(R.string.PULSE),
			resourse.getString(R.string.DC),
			resourse.getString(R.string.DC_LOW),
			resourse.getString(R.string.PULSE_W),
			resourse.getString(R.string.DC_TIG),
			resourse.getString(R.string.DC_STICK),};
		
	}
		
}
