/*
 * Biometric capture handler for fingers, adding setters for one listener that receives finger
 * capture results and another that receives authentication results.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc;

import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureAuthenticationListener;
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FingerCaptureResultListener;

public interface IFingerCaptureHandler extends IBioCaptureHandler {
    void setFingerCaptureResultListener(FingerCaptureResultListener listener);

    void setAuthenthicationListener(BioCaptureAuthenticationListener listener);
}
