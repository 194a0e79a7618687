/*
 * Populates the four inherited tables. Wire kinds and gases are literal strings, and only the four
 * WeldMethod entries are looked up in the given Resources.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M400_CE extends weld_param {

	/**
	 * WeldMethod keeps ModeDummy at index 1 so that DC_TIG and DC_STICK stay at 2 and 3. GasKind
	 * has seven entries with index 0 blank, and WireSize has seventeen, blank wherever no diameter
	 * is listed.
	 */
	public Param_M400_CE(Resources resource) {
		//WireSize
		WireSize = new String[] {
				"",			"",			"",			"",			"",
				"",			"",			"",			"0.8mm",	"0.9mm",
				"1.0mm",	"",			"1.2mm",	"",			"1.4mm",
				"",			"1.6mm",};
		//WireKind
		WireKind = new String[] {
			"",
			"G3Si1",
			"G3Si1(Fill)",
			"",
			"CrNi",
			"CrNi(Fill)",
			"",
			"CrNi(Ferr)",
			"Al/99",
			"Al/Mg",
			"Cu Si",
			"Cu Al"};
		
		//GasKind
		GasKind = new String[]{
			"",
			"CO2",
			"MAG(20%CO2)",
			"MAG(10%CO2)",
			"MIG(2%O2)",
			"MIG(2.5%CO2)",	
			"MIG(100%Ar)"};
		
		//WeldMethod
		WeldMethod = new String[] {
			resource.getString(R.string.DC),
			resource.getString(R.string.ModeDummy),
			resource.getString(R.string.DC_TIG),
			resource.getString(R.string.DC_STICK),};
		
	}
		
}
