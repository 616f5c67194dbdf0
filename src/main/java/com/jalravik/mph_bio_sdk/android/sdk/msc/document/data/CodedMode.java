/*
 * Lists the coded modes with their engine integer codes and offers getEnum to turn a code back
 * into a constant name, returning null for a code such as 0 that matches no constant.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data;

import java.util.HashMap;
import java.util.Map;

public enum CodedMode {
    NOMINAL(1),
    FORCE(3),
    TIMEOUT(2);

    private static final Map<Integer, String> int2enum = new HashMap<Integer, String>();

    static {
        for (CodedMode type : CodedMode.values()) {
            int2enum.put(type.getMscValue(), type.name());
        }
    }

    private final int mscValue;

    private CodedMode(int mscValue) {
        this.mscValue = mscValue;
    }

    public static String getEnum(int value) {
        return int2enum.get(value);
    }

    private int getMscValue() {
        return mscValue;
    }
}
