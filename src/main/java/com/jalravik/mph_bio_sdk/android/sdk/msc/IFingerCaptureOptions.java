package com.jalravik.mph_bio_sdk.android.sdk.msc;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IBiometricReference;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FingerLiveness;

/**
 * Capture options for finger
 *
 */
public interface IFingerCaptureOptions extends ICaptureOptions {
    /**
     * @return finger capture mode
     * @see BioCaptureMode
     */
    BioCaptureMode getBioCaptureMode();

    /**
     * Set finger capture mode.
     *
     * @param bioCaptureMode finger capture mode
     * @see BioCaptureMode
     */
    void setBioCaptureMode(BioCaptureMode bioCaptureMode);

    /**
     * Set score threshold for finger capture
     *
     * @param threshold acceptance threshold used for captured fingers matching
     */
    void setThreshold(long threshold);

    /**
     * @return acceptance threshold used for captured fingers matching
     */
    long getThreshold();

    /**
     * The reference is an interface type, so any IBiometricReference implementation may be passed.
     */
    void setBiometricReference(IBiometricReference biometricReference);

    IBiometricReference getBiometricReference();

    int getNumberOfFingers();

    void setNumberOfFingers(int numberOfFingers);
    
    /**
     * Unlike the face options, finger options declare a setter for liveness as well as a getter.
     */
    FingerLiveness getLiveness();
    
    void setLiveness(FingerLiveness liveness);
}
