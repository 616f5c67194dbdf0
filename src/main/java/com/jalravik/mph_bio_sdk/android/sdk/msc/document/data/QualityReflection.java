package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data;

import java.util.HashMap;
import java.util.Map;

/** Reflection found on a document image (engine parameter 213016). */
public enum QualityReflection {
    NONE(0);

    private static final Map<Integer, String> int2enum = new HashMap<>();

    static {
        for (QualityReflection type : QualityReflection.values()) {
            int2enum.put(type.mscValue, type.name());
        }
    }

    private final int mscValue;

    QualityReflection(int mscValue) {
        this.mscValue = mscValue;
    }

    /** Name of the constant with this engine code, or null. */
    public static String getEnum(int value) {
        return int2enum.get(value);
    }
}
