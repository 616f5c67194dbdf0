/*
 * Pairs each finger template format with the FingerTemplateFormat constant of the same name; the
 * pairing is fixed in the constant list, and getValueURT returns the paired value.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger;

import com.jalravik.rt.MorphoLite.FingerTemplateFormat;

public enum MorphoFingerTemplateFormat {
    ISO_19794_2(FingerTemplateFormat.ISO_19794_2),
    ANSI_378(FingerTemplateFormat.ANSI_378);

    private final FingerTemplateFormat format;

    MorphoFingerTemplateFormat(FingerTemplateFormat format) {
        this.format = format;
    }

    public FingerTemplateFormat getValueURT() {
        return format;
    }
}
