package com.dramevik.smartsdk.capture

/**
 * Final capture result defining finger liveness status and score.
 */
data class FingerCaptureResult(public val livenessResult: FingerLivenessResult, public val score: Double)
