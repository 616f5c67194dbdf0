/*
 * Immutable record of a finger capture, with the same fields as FingerCaptureDataBuilder.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode

data class FingerCaptureData(
    val mode: BioCaptureMode,
    val locationToQuality: Map<String, Int>,
    val livenessInfoMapping: Map<String, Any>,
    val captureDuration: Long,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val datFiles: List<String>,
)
