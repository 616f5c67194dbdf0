/*
 * Document listener receiving barcode content as a list of strings.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners;

import java.util.List;

public interface BarcodeListener extends GenericDocumentCaptureListener {
    void onBarcodeRead(List<String> capture);
}
