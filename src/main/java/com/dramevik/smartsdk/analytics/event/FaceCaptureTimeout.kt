/*
 * Holds the fields of a face capture timeout analytics event; status defaults to Result.FAILURE.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.smartsdk.analytics.Result
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel

/**
 * Skipping status needs named arguments, since the parameters after it have no defaults.
 */
data class FaceCaptureTimeout(
    val mode: String,
    val livenessSecurityLevel: FaceLivenessSecurityLevel,
    val captureError: String,
    val status: Result = Result.FAILURE,
    val duration: Long,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val datFiles : List<String>
)
