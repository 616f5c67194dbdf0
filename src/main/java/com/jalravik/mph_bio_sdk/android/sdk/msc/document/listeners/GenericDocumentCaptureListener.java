/*
 * Base for document listeners: one callback for the end of a capture and one for a failure with
 * its DocumentCaptureError.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureError;

public interface GenericDocumentCaptureListener {
    void onCaptureFinish();

    void onDocumentCaptureFailure(DocumentCaptureError error);
}
