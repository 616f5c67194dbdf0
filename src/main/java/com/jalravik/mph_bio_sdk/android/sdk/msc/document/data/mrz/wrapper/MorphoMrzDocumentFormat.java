package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper;

import com.dramevik.mrz.types.MrzFormat;

/** MRZ layout of the document. */
public enum MorphoMrzDocumentFormat {
    FRENCH_ID, PASSPORT, MRTD_TD1, MRTD_TD2, MRV_VISA_A, MRV_VISA_B, SLOVAK_ID_234;

    /** The constant of the same name as the parser's value, or null. */
    public static MorphoMrzDocumentFormat getEnum(MrzFormat value) {
        return value == null ? null : valueOf(value.name());
    }
}
