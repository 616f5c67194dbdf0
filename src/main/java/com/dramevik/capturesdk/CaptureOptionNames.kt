/*
 * Turns face, document and finger capture option objects into fixed uppercase names used as the
 * capture mode in analytics records. Face names depend on the liveness level, and document names
 * depend on the document capture mode. Finger names depend on the capture mode. Option types and
 * values that are not mapped throw instead of returning a default.
 */
package com.dramevik.capturesdk

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions

object CaptureOptionNames {

    fun toCaptureOptionName(captureSettings: ICaptureOptions): String {
        // Branches are tried in the order face, document, finger. Each tests an interface but then
        // casts to the concrete options class, so an implementation that is not that class throws
        // ClassCastException. Any other options type throws IllegalArgumentException.
        return when (captureSettings) {
            is IFaceCaptureOptions -> when ((captureSettings as FaceCaptureOptions).liveness) {
                // For example, FaceLiveness.PASSIVE gives FACE_LIVENESS_PASSIVE. A liveness
                // outside these four reaches the else branch and throws.
                FaceLiveness.NO_LIVENESS -> "FACE_NO_LIVENESS"
                FaceLiveness.MEDIUM -> "FACE_LIVENESS_MEDIUM"
                FaceLiveness.HIGH -> "FACE_LIVENESS_HIGH"
                FaceLiveness.PASSIVE -> "FACE_LIVENESS_PASSIVE"
                else -> throw IllegalArgumentException("${captureSettings.liveness} liveness is not a valid value")
            }
            is IDocumentCaptureOptions -> {
                // A null documentCaptureMode throws NullPointerException at the non-null assertion
                // before any name is produced.
                toDocumentCaptureModeName((captureSettings as DocumentCaptureOptions).documentCaptureMode!!)
            }
            is IFingerCaptureOptions -> {
                // This when has no else, so it must list every BioCaptureMode. A null
                // bioCaptureMode throws NullPointerException before the match.
                when ((captureSettings as FingerCaptureOptions).bioCaptureMode!!) {
                    BioCaptureMode.FINGERPRINT_RIGHT_HAND -> "RIGHT_HAND"
                    BioCaptureMode.FINGERPRINT_LEFT_HAND -> "LEFT_HAND"
                    BioCaptureMode.FINGERPRINT_RIGHT_HAND_AUTHENTICATION -> "RIGHT_HAND_AUTHENTICATION"
                    BioCaptureMode.FINGERPRINT_LEFT_HAND_AUTHENTICATION -> "LEFT_HAND_AUTHENTICATION"
                    BioCaptureMode.FOUR_FINGERS -> "FOUR_FINGER"
                    BioCaptureMode.ONE_FINGER -> "ONE_FINGER"
                    BioCaptureMode.AUTHENTICATION -> "AUTHENTICATION"
                }
            }
            else -> throw IllegalArgumentException("$captureSettings liveness is not a valid value")
        }
    }

    /**
     * Every DocumentCaptureMode maps to exactly one string. With no else branch, adding a mode to
     * the enum stops this compiling until a name is given.
     */
    fun toDocumentCaptureModeName(captureMode: DocumentCaptureMode): String {
        return when (captureMode) {
            DocumentCaptureMode.READ_MRZ -> "MRZ"
            DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM -> "MRZ_IMAGE_MEDIUM"
            DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM -> "MRZ_IMAGE_STILL_MEDIUM"
            // The QR_CODE modes map to BARCODE names; for example, QR_CODE_PDF_417_STILL gives
            // BARCODE_PDF417_STILL.
            DocumentCaptureMode.QR_CODE -> "BARCODE"
            DocumentCaptureMode.QR_CODE_PDF_417 -> "BARCODE_PDF417"
            DocumentCaptureMode.QR_CODE_PDF_417_STILL -> "BARCODE_PDF417_STILL"
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1 -> "BARCODE_VERYLOW_ID1"
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> "VERYLOW_ID"
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1 -> "VERYLOW_ID1"
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4 -> "VERYLOW_A4"
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID -> "MRZ_MEDIUM_VERYLOW_ID"
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4 -> "MRZ_MEDIUM_VERYLOW_A4"
        }
    }
}
