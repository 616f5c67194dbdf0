/*
 * Record of one compression run: sizes before and after, duration and method.
 */
package com.dramevik.smartsdk.analytics.event

internal data class Compression(
    val size: Long,
    val compressedSize: Long,
    val duration: Long,
    val method: CompressionMethod
)
