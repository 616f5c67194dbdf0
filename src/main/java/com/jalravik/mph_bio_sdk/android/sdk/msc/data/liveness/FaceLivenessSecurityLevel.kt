package com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness

/**
 * Security level of MorphoFaceCapture capture.
 */
enum class FaceLivenessSecurityLevel {
    /**
     * Level of security: low
     */
    LOW,

    /**
     * Level of security: medium
     */
    MEDIUM,

    /**
     * Level of security: high.
     */
    HIGH,

    /**
     * Level of security: very high.
     */
    VERY_HIGH,

    /**
     * Level of security: very high #2.
     */
    VERY_HIGH2,

    /**
     * Level of security: very high #3.
     */
    VERY_HIGH3,

    /**
     * Level of security: very high #4.
     */
    VERY_HIGH4,

    /**
     * Level of security: very high #5.
     */
    VERY_HIGH5,

    /**
     * Level of security: very high #6.
     */
    VERY_HIGH6,

    /**
     * Level of security: very high #7.
     */
    VERY_HIGH7,

    /**
     * Level of security: very high #8.
     */
    VERY_HIGH8
}
