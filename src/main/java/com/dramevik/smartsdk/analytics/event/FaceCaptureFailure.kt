/*
 * Face capture failure event record carrying the capture error, movement and lighting
 * measurements, attempt grouping and security level.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.smartsdk.analytics.Result
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError

/**
 * status defaults to Result.FAILURE; captureInfo accepts a value of any type.
 */
data class FaceCaptureFailure(
    val mode: String,
    val captureInfo: Any,
    val captureError: CaptureError,
    val status: Result = Result.FAILURE,
    val duration: Long,
    val phoneMoveCount: Int,
    val noFaceMovements: Int,
    val ambientLighting: Float,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val securityLevel: String,
    val datFiles: List<String>
)
