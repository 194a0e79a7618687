/*
 * Builds this model's label tables for weld_param, indexed by code as in the other models. Wire
 * and gas names are fixed literals, and only the weld method names come from resources.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_W400_CE extends weld_param {
	public Param_W400_CE(Resources resources){
        WireSize = new String[] {
       		  "",  "",  "",  "", "",  "",  "",  "",  "0.8mm",  "0.9mm", "1.0mm",  "",  "1.2mm",  "",  "1.4mm",  "",  "1.6mm"
              };
          	// These fourteen names skip resources, so they do not change with locale. INCONEL and
          	// TITANIUM take indexes 12 and 13.
          	WireKind = new String[] {
              		"",  "G3Si1",  "G3Si1(Fill)",  "", "CrNi",  "CrNi(Fill)",  "", "CrNi(Ferr)",  "Al/99",  "Al/Mg",
              		"Cu Si", "Cu Al", "INCONEL", "TITANIUM"
            	};
        	// Seven entries, and index 5 holds a gas here, where the JP tables leave it blank.
        	GasKind = new String[] {
        	        "",  "", "MAG(20%CO2)",  "MIG(2%O2)", "MIG(100%Ar)", "MAG(10%CO2)","MIG(2.5%CO2)"
            	};

        	WeldMethod = new String[] {
        	        resources.getString(R.string.AC_PULSE), resources.getString(R.string.AC_PULSE_W), resources.getString(R.string.DC_PULSE), resources.getString(R.string.DC_PULSE_W), resources.getString(R.string.DC),
        	        resources.getString(R.string.DC_TIG), resources.getString(R.string.DC_STICK)
            	};
    }
}
