/*
 * Mirrors the native IrisQuality values one to one and turns an ordinal of that native enum into
 * the name of the matching constant here. The static block runs after all constants exist and
 * fills a map from each native value to the name of the constant that wraps it.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris;

import com.jalravik.rt.MorphoLite.IrisTemplate;

import java.util.HashMap;
import java.util.Map;

public enum Quality {

    GLOBAL(IrisTemplate.IrisQuality.GLOBAL),

    FOCUS(IrisTemplate.IrisQuality.FOCUS),

    FAKELENS(IrisTemplate.IrisQuality.FAKELENS),

    ATROPINE(IrisTemplate.IrisQuality.ATROPINE),

    OCCLUSION(IrisTemplate.IrisQuality.OCCLUSION),

    PUPIL_CONTRAST(IrisTemplate.IrisQuality.PUPIL_CONTRAST),

    PUPIL_SHAPE(IrisTemplate.IrisQuality.PUPIL_SHAPE),

    SCLERA_CONTRAST(IrisTemplate.IrisQuality.SCLERA_CONTRAST),

    GAZE_ALIGNEMENT(IrisTemplate.IrisQuality.GAZE_ALIGNEMENT),

    DILATION(IrisTemplate.IrisQuality.DILATION),

    INTERLACE(IrisTemplate.IrisQuality.INTERLACE),

    GREYSCALE_LEVEL(IrisTemplate.IrisQuality.GREYSCALE_LEVEL),

    MARGIN(IrisTemplate.IrisQuality.MARGIN),

    HARDLENS(IrisTemplate.IrisQuality.HARDLENS),

    LIVENESS(IrisTemplate.IrisQuality.LIVENESS),

    D(IrisTemplate.IrisQuality.D),

    ;

    private final static Map<IrisTemplate.IrisQuality, String> enum2enum = new HashMap<>();

    static {
        for (Quality t : Quality.values()) {
            enum2enum.put(t.getIrisQuality(), t.name());
        }
    }

    private final IrisTemplate.IrisQuality irisQuality;

    Quality(IrisTemplate.IrisQuality quality) {

        this.irisQuality = quality;
    }

    public static String getEnum(int qualityOrdinal) {
        // The ordinal indexes the native enum's own values() order, not this enum's order. If the
        // native value at that index is FOCUS, the result is "FOCUS". An index outside that array
        // throws ArrayIndexOutOfBoundsException, and a native value with no wrapper here gives
        // null.
        return enum2enum.get(IrisTemplate.IrisQuality.values()[qualityOrdinal]);
    }

    private IrisTemplate.IrisQuality getIrisQuality() {

        return irisQuality;
    }
}
