package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data;

import java.util.HashMap;
import java.util.Map;

/** Confidence level the engine gives a document image or MRZ line (parameter 213020). */
public enum DocLevel {
    VERY_LOW(0), LOW(1), MEDIUM(2), HIGH(3);

    private static final Map<Integer, String> int2enum = new HashMap<>();

    static {
        for (DocLevel type : DocLevel.values()) {
            int2enum.put(type.mscValue, type.name());
        }
    }

    private final int mscValue;

    DocLevel(int mscValue) {
        this.mscValue = mscValue;
    }

    /** Name of the constant with this engine code, or null. */
    public static String getEnum(int value) {
        return int2enum.get(value);
    }
}
