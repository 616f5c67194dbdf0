/*
 * Adds face-specific settings to the base capture options: a seed, a liveness security level and
 * an image compression quality. It also gives read access to the Cr2d configuration and the
 * liveness setting.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dConfiguration;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel;

/**
 * Capture options for face
 */
public interface IFaceCaptureOptions extends ICaptureOptions {

    void setSeed(int seed);

    int getSeed();

    @Deprecated
    int getChallengeInterDelay();

    @Deprecated
    void setChallengeInterDelay(int challengeInterDelay);

    void setFaceLivenessSecurityLevel(FaceLivenessSecurityLevel faceLivenessSecurityLevel);

    FaceLivenessSecurityLevel getFaceLivenessSecurityLevel();

    /**
     * Takes a boxed Double, so null is a possible argument.
     */
    void setImageCompressionQuality(Double imageCompressionQuality);

    Double getImageCompressionQuality();

    Cr2dConfiguration getCr2dConfiguration();
    
    FaceLiveness getLiveness();
}
