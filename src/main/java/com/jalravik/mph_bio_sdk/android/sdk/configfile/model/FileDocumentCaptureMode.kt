/*
 * Maps each document capture mode name used at the configuration-file level to the plugin's
 * DocumentCaptureMode, so a parsed entry reaches the plugin through documentCaptureMode. Several
 * names share a prefix but map to distinct plugin modes, so entries cannot be swapped without
 * changing capture behavior.
 */
package com.jalravik.mph_bio_sdk.android.sdk.configfile.model

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode

enum class FileDocumentCaptureMode(val documentCaptureMode: DocumentCaptureMode) {

    MRZ(DocumentCaptureMode.READ_MRZ),
    MRZ_WITH_DOCUMENT_IMAGE(DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM),
    QR_CODE(DocumentCaptureMode.QR_CODE),
    PDF417(DocumentCaptureMode.QR_CODE_PDF_417),
    DOCUMENT(DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID),
    DOCUMENT_ID1(DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1),
    DOCUMENT_ID1_WITH_PDF417(DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1),
    DOCUMENT_WITH_MRZ(DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID),

}
