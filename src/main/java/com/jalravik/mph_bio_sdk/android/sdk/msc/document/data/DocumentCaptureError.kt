/*
 * Reasons a document capture can fail, from a timeout to a wrong MRZ checksum.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data

enum class DocumentCaptureError {
    CAPTURE_TIMEOUT, BAD_CAPTURE_BARCODE, BAD_CAPTURE_DOCUMENT, BAD_CAPTURE_DOCUMENT_IMAGE, INVALID_MRZ, WRONG_MRZ_CHECKSUM
}
