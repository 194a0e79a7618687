/*
 * Sets the inherited string tables, writing the wire kinds and gases as literal text, so only
 * WeldMethod reads from Resources. Each WireSize index is the diameter in tenths of a millimetre,
 * so index 9 is "0.9mm".
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M400L_CE extends weld_param {

	/**
	 * Blank WireKind entries at 0, 3 and 6 keep later entries at fixed positions. A null resource
	 * fails only at WeldMethod, after the other three arrays are set.
	 */
	public Param_M400L_CE(Resources resource) {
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
			resource.getString(R.string.DC_LOW),
			resource.getString(R.string.DC_TIG),
			resource.getString(R.string.DC_STICK),};
		
	}
		
}
