/*
 * Receives capture feedback as a BioCaptureInfo value plus an Android Bundle of extras.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.listeners;

import android.os.Bundle;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureInfo;

public interface BioCaptureFeedbackListener {
    void onCaptureInfo(BioCaptureInfo info, Bundle extras);
}
