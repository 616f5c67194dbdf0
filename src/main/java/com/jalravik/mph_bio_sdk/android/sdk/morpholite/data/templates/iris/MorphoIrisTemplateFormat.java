/*
 * Lists iris template formats, each tied to a string, and turns such a string back into its
 * constant through a map built once when the enum loads.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris;

import java.util.HashMap;
import java.util.Map;

public enum MorphoIrisTemplateFormat {

    UNKNOWN("UNKNOWN"),

    ;

    private static final Map<String, String> enum2enum = new HashMap<>();

    static {
        for (MorphoIrisTemplateFormat t : MorphoIrisTemplateFormat.values()) {
            enum2enum.put(t.getValueURT(), t.name());
        }
    }

    private final String format;

    MorphoIrisTemplateFormat(String format) {
        this.format = format;
    }

    public static MorphoIrisTemplateFormat getEnum(String format) {
        // With only UNKNOWN defined, any string other than "UNKNOWN" finds no entry, and
        // Enum.valueOf(null) then throws NullPointerException.
        return MorphoIrisTemplateFormat.valueOf(enum2enum.get(format));
    }

    public String getValueURT() {
        return format;
    }
}
