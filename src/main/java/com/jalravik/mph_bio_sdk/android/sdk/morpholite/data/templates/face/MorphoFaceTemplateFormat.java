package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face;

public enum MorphoFaceTemplateFormat {
    MIMA("MIMA"),
    MOC("MOC");

    private final String format;

    MorphoFaceTemplateFormat(String format) {
        this.format = format;
    }

    public String getValueURT() {
        return format;
    }
}
