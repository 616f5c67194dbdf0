package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper;

import com.dramevik.mrz.types.MrzDocumentCode;

/** Document code (first two MRZ characters) as read from the MRZ. */
public enum MorphoMrzDocumentCode {
    PASSPORT, TYPE_I, TYPE_A, TYPE_C, TYPE_V, CREW_MEMBER, MIGRANT;

    /** The constant of the same name as the parser's value, or null. */
    public static MorphoMrzDocumentCode getEnum(MrzDocumentCode value) {
        return value == null ? null : valueOf(value.name());
    }
}
