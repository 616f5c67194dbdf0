/*
 * ESF read event: found flag, library version, duration, two scores, document orientation.
 */
package com.dramevik.smartsdk.analytics.event

data class EsfRead(
    val found: Boolean,
    val esfLibraryVersion: String,
    val duration: Long,
    val primaryScore: Int,
    val secondaryScore: Int,
    val documentOrientation: DocumentOrientation
)
