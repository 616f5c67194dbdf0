package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

public enum BiometricModality {
    UNKNOWN(0), FACE(1), FRICTION_RIDGE(2);

    private final int code;

    BiometricModality(int code) {
        this.code = code;
    }

    /** Modality of a matcher template's biometry code; unknown codes give UNKNOWN. */
    public int getBiometricModality() {
        return code;
    }

    public static BiometricModality getEnum(int code) {
        for (BiometricModality modality : values()) {
            if (modality.code == code) return modality;
        }
        return UNKNOWN;
    }
}
