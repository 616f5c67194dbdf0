/*
 * Pairs a finger liveness score with its status text.
 */
package com.dramevik.smartsdk.analytics

internal data class FingerLivenessInfo(val score: Double, val status: String)
