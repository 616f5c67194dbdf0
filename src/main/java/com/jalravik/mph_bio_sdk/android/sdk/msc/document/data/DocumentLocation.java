package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data;

/** Part of a document an image or region belongs to (engine parameter 197892). */
public enum DocumentLocation {
    UNKNOWN(0), DOC_FULL(1), DOC_DATAPAGE(2);

    private final int mscValue;

    DocumentLocation(int mscValue) {
        this.mscValue = mscValue;
    }

    /** The constant with this engine code, or null. */
    public static DocumentLocation getEnum(int value) {
        for (DocumentLocation location : values()) {
            if (location.mscValue == value) return location;
        }
        return null;
    }
}
