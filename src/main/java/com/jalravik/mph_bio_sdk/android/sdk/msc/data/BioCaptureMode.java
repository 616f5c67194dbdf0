package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

/**
 * Possible capture modes.
 */
public enum BioCaptureMode {

    /**
     * Used for right hand index, ring and middle fingers
     *
     * @deprecated use {@link BioCaptureMode#ONE_FINGER} or {@link BioCaptureMode#FOUR_FINGERS} instead
     */
    @Deprecated
    FINGERPRINT_RIGHT_HAND,
    /**
     * Used for left hand index, ring and middle fingers
     *
     * @deprecated use {@link BioCaptureMode#ONE_FINGER} or {@link BioCaptureMode#FOUR_FINGERS} instead
     */
    @Deprecated
    FINGERPRINT_LEFT_HAND,
    /**
     * Used for right hand index, ring and middle fingers for authentication purpose
     *
     * @deprecated use {@link BioCaptureMode#ONE_FINGER} or {@link BioCaptureMode#FOUR_FINGERS} or {@link BioCaptureMode#AUTHENTICATION} instead
     */
    @Deprecated
    FINGERPRINT_RIGHT_HAND_AUTHENTICATION,
    /**
     * Used for left hand index, ring and middle fingers for authentication purpose
     *
     * @deprecated use {@link BioCaptureMode#ONE_FINGER} or {@link BioCaptureMode#FOUR_FINGERS} or {@link BioCaptureMode#AUTHENTICATION} instead
     */
    @Deprecated
    FINGERPRINT_LEFT_HAND_AUTHENTICATION,
    /**
     * Used for 4 fingers capture
     */
    FOUR_FINGERS,
    /**
     * Used to capture one finger
     */
    ONE_FINGER,
    /**
     * Used to capture fingers for authentication.
     */
    AUTHENTICATION;
}
