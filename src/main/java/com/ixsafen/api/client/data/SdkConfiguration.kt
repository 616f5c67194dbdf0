/*
 * Gson model of the SDK configuration JSON, mapping snake_case keys to properties through
 * SerializedName.
 */
package com.ixsafen.api.client.data

import com.google.gson.annotations.SerializedName

data class SdkConfiguration(
    @SerializedName("validations") val validations: Validations? = null,
    @SerializedName("document_capture") val documentCapture: DocumentCapture? = null,
    @SerializedName("experimental_features") val experimentalFeatures: ExperimentalFeatures? = null,
    @SerializedName("source") val source: String? = null
) {
    data class Validations(@SerializedName("on_device") val onDevice: OnDevice? = null) {
        data class OnDevice(@SerializedName("blur") val blur: ValidationType? = null) {
            /**
             * This class has no no-argument constructor, so Gson creates it without Kotlin's
             * checks, and a missing max_total_retries reads as 0 and a missing applies_to as null
             * despite the non-null type.
             */
            data class ValidationType(
                @SerializedName("max_total_retries") val maxTotalRetries: Int,
                @SerializedName("applies_to") val appliesTo: List<AppliesTo>
            ) {
                data class AppliesTo(@SerializedName("document_type") val documentType: String)
            }
        }
    }

    /**
     * Both values are milliseconds; a missing key reads as 0 for the same Gson reason as
     * ValidationType.
     */
    data class DocumentCapture(
        @SerializedName("torch_turn_on_time_ms") val torchTurnOnTimeMs: Long,
        @SerializedName("video_length_ms") val videoLengthMs: Long
    )

    /**
     * A missing flag reads as false, since Gson fills unset booleans with their default.
     */
    data class ExperimentalFeatures(
        @SerializedName("enable_image_quality_service") val isImageQualityServiceEnabled: Boolean,
        @SerializedName("enable_multi_frame_capture") val isMultiImageCaptureEnabled: Boolean
    )
}
