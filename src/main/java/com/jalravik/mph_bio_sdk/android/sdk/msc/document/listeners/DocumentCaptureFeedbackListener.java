/*
 * Listener for document capture feedback, delivered as DocCaptureInfo values.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocCaptureInfo;

public interface DocumentCaptureFeedbackListener {
    void onCaptureInfo(DocCaptureInfo info);
}
