/*
 * Sets the inherited tables using literal wire kinds and gases. Only WeldMethod depends on the
 * given Resources, so a null argument fails there, after the first three arrays are assigned.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P400_CE extends weld_param {
	
	/**
	 * WireKind has fourteen literals with blanks at 0, 3 and 6, for example "Al/99" at 8 and
	 * "TITANIUM" at 13. WeldMethod runs from PULSE at 0 to DC_STICK at 5.
	 */
	public Param_P400_CE(Resources resource) {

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
			"Cu Al",
			"INCONEL",
			"TITANIUM"};
		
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
			resource.getString(R.string.PULSE),
			resource.getString(R.string.DC),
			resource.getString(R.string.DC_LOW),
			resource.getString(R.string.PULSE_W),
			resource.getString(R.string.DC_TIG),
			resource.getString(R.string.DC_STICK),};
		
	}
		
}
