package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data;

import java.util.HashMap;
import java.util.Map;

/** Document capture feedback codes (engine parameter 213018). */
public enum DocCaptureInfo {
    OK(0), DOCUMENT_NOT_DETECTED(1);

    private static final Map<Integer, String> int2enum = new HashMap<>();

    static {
        for (DocCaptureInfo type : DocCaptureInfo.values()) {
            int2enum.put(type.mscValue, type.name());
        }
    }

    private final int mscValue;

    DocCaptureInfo(int mscValue) {
        this.mscValue = mscValue;
    }

    /** Name of the constant with this engine code, or null. */
    public static String getEnum(int value) {
        return int2enum.get(value);
    }
}
