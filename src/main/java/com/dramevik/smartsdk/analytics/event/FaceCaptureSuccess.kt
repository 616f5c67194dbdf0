/*
 * Holds the fields of a successful face capture analytics event; status defaults to
 * Result.SUCCESS, so callers only pass the rest.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.smartsdk.analytics.Result

data class FaceCaptureSuccess(
    val mode: String,
    val status: Result = Result.SUCCESS,
    val duration: Long,
    val imageCount: Int,
    val phoneMoveCount: Int,
    val noFaceMovements: Int,
    val ambientLighting: Float,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val securityLevel: String,
    val datFiles: List<String>
)
