/*
 * Fills the label tables inherited from weld_param for the Param_M350_CCC variant: wire sizes,
 * resource-based wire kinds, six gas entries and a single DC weld method, matching
 * Param_M350L_CCC.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M350_CCC extends weld_param {

    public Param_M350_CCC (Resources res) {
        WireSize   =  new String[]
                {"",             "",    "",    "",    "",    "",    "",    "",
                        "0.8mm",   "0.9mm",   "1.0mm",   "",    "1.2mm",   "",    "1.4mm",   "",    "1.6mm"
                };
        WireKind   = new String[]
                {res.getString(R.string.ModeDummy), res.getString(R.string.MILD_STEEL),
                        res.getString(R.string.MILD_STEEL_CORED), res.getString(R.string.ModeDummy), res.getString(R.string.STAINLESS_STEEL),
                        res.getString(R.string.STAINLESS_CORED)
                };     //ワイヤー種類
        // Only index 0 is empty, so the five gas labels sit at indexes 1 through 5, from CO2 to
        // MIG(Ar100%).
        GasKind   = new String[]
                {"",           "CO2",  "MAG",   "MAG(10%CO2)",   "MIG(2%O2)",    "MIG(Ar100%)"
                };
        WeldMethod = new String[]
                {res.getString(R.string.DC)
                };
    }
}
