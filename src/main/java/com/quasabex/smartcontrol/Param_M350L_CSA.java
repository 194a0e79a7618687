/*
 * Fills the label tables inherited from weld_param for the Param_M350L_CSA variant. It has the
 * widest lists here: twelve wire kinds and four weld methods, alongside the shared wire size table
 * and five gas entries.
 */
package com.quasabex.smartcontrol;

import android.content.res.Resources;

public class Param_M350L_CSA extends weld_param {

    public Param_M350L_CSA (Resources res) {
        WireSize   =  new String[]
                {"",             "",    "",    "",    "",    "",    "",    "",
                        "0.8mm",   "0.9mm",   "1.0mm",   "",    "1.2mm",   "",    "1.4mm",   "",    "1.6mm"
                };
        // ModeDummy fills indexes 0, 3 and 6, which keeps every other kind at a fixed index; for
        // example, the ferrite stainless label is at 7 and the two brazing labels are at 10 and
        // 11.
        WireKind   = new String[]
                {res.getString(R.string.ModeDummy), res.getString(R.string.MILD_STEEL),
                        res.getString(R.string.MILD_STEEL_CORED), res.getString(R.string.ModeDummy), res.getString(R.string.STAINLESS_STEEL),
                        res.getString(R.string.STAINLESS_CORED), res.getString(R.string.ModeDummy), res.getString(R.string.STAINLESS_FERRITE), res.getString(R.string.SOFT_ALUMINUM),
                        res.getString(R.string.HARD_ALUMINUM), res.getString(R.string.Brazing_Cu_SI), res.getString(R.string.Brazing_Cu_AL)
                };     //ワイヤー種類
        GasKind   = new String[]
                {"",           "CO2",  "MAG(20%CO2)",    "MIG(2%O2)",    "MIG(Ar100%)"
                };
        // Four methods, all read from string resources: DC, DC_LOW, DC_TIG and DC_STICK.
        WeldMethod = new String[]
                {res.getString(R.string.DC),
                        res.getString(R.string.DC_LOW),
                        res.getString(R.string.DC_TIG),
                        res.getString(R.string.DC_STICK)
                };
    }
}
