/*
 * Ties each preview overlay kind to an integer code and maps a code back to the constant's name
 * through a map filled when the enum loads.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Overlay returned as private data to be drawn in the preview
 */
public enum MscOverlay {
    MSC_OVERLAY_EYES(0x00030603),
    MSC_OVERLAY_FACE(0x00030604),
    MSC_OVERLAY_FP(0x00030607),
    MSC_OVERLAY_MRZ(0x00030605),
    MSC_OVERLAY_DOC(0x00030606);

    private static final Map<Integer, String> int2enum = new HashMap<>();

    static {
        for (final MscOverlay mscOverlay : MscOverlay.values()) {
            int2enum.put(mscOverlay.getMscValue(), mscOverlay.name());
        }
    }

    private final int mscValue;

    MscOverlay(final int mscValue) {
        this.mscValue = mscValue;
    }

    public static String getEnum(final int mscValue) {

        // Looks up the autoboxed code. A code not listed above returns null rather than throwing,
        // so getEnum(0) gives null.
        return int2enum.get(mscValue);
    }

    public int getMscValue() {

        return mscValue;
    }
}
