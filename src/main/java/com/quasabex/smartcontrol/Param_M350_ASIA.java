/*
 * Fills the label tables inherited from weld_param for the Param_M350_ASIA variant: wire sizes,
 * wire kinds, gases and a single DC weld method, with the same entries as Param_M350L_ASIA.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M350_ASIA extends weld_param {

    public Param_M350_ASIA (Resources res) {
        WireSize   =  new String[]
                {"",             "",    "",    "",    "",    "",    "",    "",
                        "0.8mm",   "0.9mm",   "1.0mm",   "",    "1.2mm",   "",    "1.4mm",   "",    "1.6mm"
                };
        WireKind   = new String[]
                {res.getString(R.string.ModeDummy), res.getString(R.string.MILD_STEEL),
                        res.getString(R.string.MILD_STEEL_CORED), res.getString(R.string.ModeDummy), res.getString(R.string.STAINLESS_STEEL),
                        res.getString(R.string.STAINLESS_CORED)
                };     //ワイヤー種類
        // Indexes 0 and 3 are empty strings, so MIG(2%O2) stays at index 4 and the array has five
        // entries.
        GasKind   = new String[]
                {"",           "CO2",  "MAG(20%CO2)",   "",   "MIG(2%O2)"
                };
        WeldMethod = new String[]
                {res.getString(R.string.DC)
                };
    }
}
