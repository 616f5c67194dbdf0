/*
 * Record of one authentication event with score, threshold, status, duration, modality and data
 * files.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.smartsdk.analytics.Result

internal data class Authentication(
    val score: Long,
    val status: Result,
    val duration: Long,
    val threshold: Long,
    val modality: String,
    val datFiles: List<String>
)
