/*
 * Sets the wire size, wire kind, gas and weld method labels inherited from weld_param for this
 * model. Position in each array is what links a label to its code, so blanks and ModeDummy entries
 * keep the filled labels at their indexes.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_W350_JP extends weld_param {
	public Param_W350_JP(Resources resources){
        WireSize = new String[] {
       		  "",  "",  "",  "", "",  "",  "",  "",  "0.8mm",  "0.9mm", "1.0mm",  "",  "1.2mm",  "",  "1.4mm",  "",  "1.6mm"
              };
          	// ModeDummy sits at indexes 0, 2, 3, 5 and 6. This list runs to index 11 with two
          	// brazing wires, where the P500L list stops at 9.
          	WireKind = new String[] {
              		resources.getString(R.string.ModeDummy), resources.getString(R.string.MILD_STEEL), resources.getString(R.string.ModeDummy), resources.getString(R.string.ModeDummy), resources.getString(R.string.STAINLESS_SOLID),
              		resources.getString(R.string.ModeDummy), resources.getString(R.string.ModeDummy), resources.getString(R.string.STAINLESS_STEEL), resources.getString(R.string.SOFT_ALUMINUM), resources.getString(R.string.HARD_ALUMINUM),
              		resources.getString(R.string.Brazing_Cu_SI), resources.getString(R.string.Brazing_Cu_AL)
            	};
        	GasKind = new String[] {
        	        "",  "", "MAG(20%CO2)",  "MIG(2%O2)", "MIG(100%Ar)", "", "MIG(2.5%CO2)", "",  ""
            	};

        	// Index 0 here is AC pulse, while in Param_P500L_JP it is plain pulse, so one method
        	// index means different modes on different models.
        	WeldMethod = new String[] {
        	        resources.getString(R.string.AC_PULSE), resources.getString(R.string.AC_PULSE_W), resources.getString(R.string.DC_PULSE), resources.getString(R.string.DC_PULSE_W), resources.getString(R.string.DC)
            	};
    }
}
