/*
 * Record of one failed capture attempt; status defaults to FAILURE, and each attempt carries a
 * group id and number.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.smartsdk.analytics.Result

internal data class CaptureFailure(
    val mode: String,
    val captureError: String,
    val status: Result = Result.FAILURE,
    val duration: Long,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val datFiles: List<String>
)
