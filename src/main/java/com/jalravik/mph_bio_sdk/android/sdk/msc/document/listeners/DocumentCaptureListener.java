/*
 * Document listener for capture results: a whole document image, a field image with its label, and
 * the MRZ as read lines together with its record, plus the inherited finish and failure callbacks.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMRZLine;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMrzRecord;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.DocumentImage;

import java.util.List;

public interface DocumentCaptureListener extends GenericDocumentCaptureListener {
    void onCaptureImageDocument(DocumentImage image);

    void onCaptureFieldImageDocument(DocumentImage image, String label);

    void onMRZDocumentRead(List<IMRZLine> mrzLines, IMrzRecord mrzRecord);
}
