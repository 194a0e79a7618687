/*
 * Sets this model's label tables on weld_param, using fixed English wire and gas names and
 * resource-based weld method names. Each index is a code, and blanks keep later labels in place.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_W400_CSA extends weld_param {
	public Param_W400_CSA(Resources resources){
        WireSize = new String[] {
       		  "",  "",  "",  "", "",  "",  "",  "",  "0.8mm",  "0.9mm", "1.0mm",  "",  "1.2mm",  "",  "1.4mm",  "",  "1.6mm"
              };
          	WireKind = new String[] {
              		"",  "MILD STEEL",  "MILD STEEL CORED",  "", "STAINLESS STEEL",  "STAINLESS CORED",  "", "STAINLESS FERRITE",  "SOFT ALUMINIUM",  "HARD ALUMINIUM",
              		"Brazing Cu Si", "Brazing Cu Al", "INCONEL", "TITANIUM"
            	};
        	// Index 5 stays blank here but holds a gas in Param_W400_CE.
        	GasKind = new String[] {
        	        "",  "", "MAG(20%CO2)",  "MIG(2%O2)", "MIG(100%Ar)","", "MIG(2.5%CO2)"
            	};

        	// DC_TIG is at index 4 and DC at 5, whereas Param_W400_CE has DC at index 4. The same
        	// method code therefore names a different mode on each model.
        	WeldMethod = new String[] {
        	        resources.getString(R.string.AC_PULSE), resources.getString(R.string.AC_PULSE_W), resources.getString(R.string.DC_PULSE), resources.getString(R.string.DC_PULSE_W),
        	        resources.getString(R.string.DC_TIG), resources.getString(R.string.DC)
            	};
    }
}
