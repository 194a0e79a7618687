/*
 * Populates the four inherited tables. Each getString call resolves against the given Resources,
 * so the text follows its configuration, and an unknown id throws Resources.NotFoundException and
 * stops construction.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P400_CSA extends weld_param {
		
	/**
	 * WireKind has fourteen localized entries with ModeDummy at 0, 3 and 6. GasKind has only five,
	 * with no MAG(10%CO2) or MIG(2.5%CO2), so "MIG(Ar100%)" sits at index 4. WeldMethod has six,
	 * from PULSE at 0 through DC_STICK at 5.
	 */
	public Param_P400_CSA(Resources resource) {
	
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
			resource.getString(R.string.TITANIUM) };
		
		//GasKind
		GasKind = new String[] {
			"",
			"CO2",
			"MAG(20%CO2)",
			"MIG(2%O2)",
			"MIG(Ar100%)",};

		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.PULSE),
			resource.getString(R.string.DC),
			resource.getString(R.string.DC_LOW),
			resource.getString(R.string.PULSE_W),
			resource.getString(R.string.DC_TIG),
			resource.getString(R.string.DC_STICK),};
		
	}
		
}
