/*
 * Capture handler for biometrics, extending the generic handler with read access to its capture
 * options and setters for three listener kinds: capture feedback, tracking, and CR2D point
 * updates.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions;
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureCR2DListener;
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureFeedbackListener;
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureTrackingListener;

public interface IBioCaptureHandler extends ICaptureHandler {
    ICaptureOptions getCaptureOptions();

    void setBioCaptureFeedbackListener(BioCaptureFeedbackListener listener);

    void setBioTrackingListener(BioCaptureTrackingListener listener);

    void setBioCaptureCR2DListener(BioCaptureCR2DListener listener);
}
