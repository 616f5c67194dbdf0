/*
 * Document listener receiving barcode content as a raw RTBuffer instead of strings.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners;

import morpho.urt.msc.models.RTBuffer;

public interface BarcodeRawDataListener extends GenericDocumentCaptureListener {
    void onBarcodeRead(RTBuffer capture);
}
