package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger;

public enum MorphoFingerTemplateFormat {
    ISO_19794_2("ISO_19794_2"),
    ANSI_378("ANSI_378");

    private final String format;

    MorphoFingerTemplateFormat(String format) {
        this.format = format;
    }

    public String getValueURT() {
        return format;
    }
}
