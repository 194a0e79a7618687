/*
 * Fills the four label tables declared in weld_param with this model's text. Each array position
 * acts as a code, and "" or the ModeDummy string fills codes the model does not use. Resource
 * labels are looked up once, in the constructor, for the configuration current at that moment.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_P500L_JP extends weld_param {
	public Param_P500L_JP(Resources resources){
        // Each index equals the diameter in tenths of a millimetre: index 8 is 0.8mm and 16 is
        // 1.6mm, while 11 and 13 stay blank.
        WireSize = new String[] {
       		  "",  "",  "",  "", "",  "",  "",  "",  "0.8mm",  "0.9mm", "1.0mm",  "",  "1.2mm",  "",  "1.4mm",  "",  "1.6mm"
              };
          	WireKind = new String[] {
              		resources.getString(R.string.ModeDummy),  resources.getString(R.string.MILD_STEEL),  resources.getString(R.string.MILD_STEEL_CORED),  resources.getString(R.string.ModeDummy),  resources.getString(R.string.STAINLESS_STEEL), 
              		resources.getString(R.string.STAINLESS_CORED),  resources.getString(R.string.ModeDummy), resources.getString(R.string.STAINLESS_FERRITE),  resources.getString(R.string.SOFT_ALUMINUM),  resources.getString(R.string.HARD_ALUMINUM)
            	};
        	GasKind = new String[] {
        	        "",  "CO2",  "MAG",  "MIG(2%O2)", "MIG(Ar100%)", "",  "", "",  ""
            	};

        	WeldMethod = new String[] {
        	        resources.getString(R.string.PULSE),  resources.getString(R.string.DC),  resources.getString(R.string.DC_LOW),  resources.getString(R.string.PULSE_W)
            	};
    }
}
