package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper;

import com.dramevik.mrz.types.MrzSex;

/** Holder's sex as read from the MRZ. */
public enum MorphoMrzSex {
    MALE, FEMALE, UNSPECIFIED;

    /** The constant of the same name as the parser's value, or null. */
    public static MorphoMrzSex getEnum(MrzSex value) {
        return value == null ? null : valueOf(value.name());
    }
}
