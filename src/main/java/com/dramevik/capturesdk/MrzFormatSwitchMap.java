/*
 * Builds a table that turns each listed MRZ format's ordinal into a code from 1 to 7 in the order
 * shown, from FRENCH_ID to SLOVAK_ID_234. Any format not listed keeps code 0.
 */
package com.dramevik.capturesdk;

import com.dramevik.mrz.types.MrzFormat;

public class MrzFormatSwitchMap {
    public static final int[] $SwitchMap$com$dramevik$mrz$types$MrzFormat = new int[MrzFormat.values().length];

    static {
        // Each entry sits in its own try block, so a constant missing from the enum at run time
        // (NoSuchFieldError) skips only that entry and leaves the others set.
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.FRENCH_ID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.PASSPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.MRTD_TD1.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.MRTD_TD2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.MRV_VISA_A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.MRV_VISA_B.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$dramevik$mrz$types$MrzFormat[MrzFormat.SLOVAK_ID_234.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
