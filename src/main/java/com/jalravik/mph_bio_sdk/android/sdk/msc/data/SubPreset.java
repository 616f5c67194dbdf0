/*
 * Enumerates the capture sub-presets, each paired with the integer code exchanged with the capture
 * engine, and keeps a reverse table so that getEnum can turn an incoming code back into a constant
 * name. The table is filled once, when the enum class initialises, after all constants exist.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

import java.util.HashMap;
import java.util.Map;

public enum SubPreset {
    MSC_SUBPRESET_DEFAULT(131073),
    MSC_SUBPRESET_CONNECTED(131076),
    MSC_SUBPRESET_SPEED(131077),
    MSC_SUBPRESET_ACCURACY(131074),
    MSC_SUBPRESET_VERYLOW_ID1(143368),
    MSC_SUBPRESET_BARCODE_ID1(143369),
    MSC_SUBPRESET_PDF417(135169),
    MSC_SUBPRESET_PDF417_STILL(135170),
    MSC_SUBPRESET_LOCAL(131075),
    MSC_SUBPRESET_QRCODE(135171),
    MSC_SUBPRESET_QRCODE_LICENSE(135174),
    MSC_SUBPRESET_LIVENESS_LOW(139521),
    MSC_SUBPRESET_LIVENESS_MEDIUM(139522),
    MSC_SUBPRESET_LIVENESS_HIGH(139523),
    MSC_SUBPRESET_SINGLE_PASS(139265),
    MSC_SUBPRESET_STILL(131078),
    MSC_SUBPRESET_MRZ_STILL_LOW(143633),
    MSC_SUBPRESET_MRZ_STILL_MEDIUM(143634),
    MSC_SUBPRESET_MRZ_STILL_HIGH(143635),
    MSC_SUBPRESET_CHALLENGE_VERYLOW(139777),
    MSC_SUBPRESET_CHALLENGE_LOW(139778),
    MSC_SUBPRESET_CHALLENGE_MEDIUM(139779),
    MSC_SUBPRESET_CHALLENGE_HIGH(139780),
    MSC_SUBPRESET_CHALLENGE_VERYHIGH(139781),
    MSC_SUBPRESET_MRZ_LOW(143361),
    MSC_SUBPRESET_MRZ_MEDIUM(143362),
    MSC_SUBPRESET_MRZ_HIGH(143363),
    MSC_SUBPRESET_VERYLOW_ID(143364),
    MSC_SUBPRESET_VERYLOW_A4(143365),
    MSC_SUBPRESET_MRZ_MEDIUM_VERYLOW_ID(143366),
    MSC_SUBPRESET_MRZ_MEDIUM_VERYLOW_A4(143367),
    MSC_SUBPRESET_CHALLENGE_CR2D_LOW(139782),
    MSC_SUBPRESET_CHALLENGE_CR2D_MEDIUM(139783),
    MSC_SUBPRESET_CHALLENGE_CR2D_HIGH(139784),
    MSC_SUBPRESET_LOCAL_LIVENESS_VERYLOW(131088),
    MSC_SUBPRESET_LOCAL_LIVENESS_LOW(131089),
    MSC_SUBPRESET_LOCAL_LIVENESS_MEDIUM(131090),
    MSC_SUBPRESET_PASSIVE_LIVENESS_HIGH(139787),
    MSC_SUBPRESET_PASSIVE_LIVENESS_MEDIUM(139786),
    MSC_SUBPRESET_PASSIVE_LIVENESS_LOW(139785);

    /**
     * Maps each code to the constant's name rather than to the constant itself. A repeated code
     * would overwrite the earlier name, but the listed codes are all distinct.
     */
    private static final Map<Integer, String> int2enum = new HashMap<>();


    static {
        // Enum constants are built before this static block runs, so values() already returns
        // every one of them here.
        for (SubPreset type : SubPreset.values()) {
            int2enum.put(type.getMscValue(), type.name());
        }
    }

    private final int mscValue;

    SubPreset(int value) {
        mscValue = value;
    }

    /**
     * Returns null for any code that is not in the table, for example 0.
     */
    public static String getEnum(int value) {
        return int2enum.get(value);
    }

    public int getMscValue() {
        return mscValue;
    }
}
