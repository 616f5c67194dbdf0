/*
 * Receives tracked document regions as a list of MorphoDocumentRegion.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.MorphoDocumentRegion;

import java.util.List;

public interface DocumentCaptureTrackingListener {
    void onTracking(List<MorphoDocumentRegion> regions);
}
