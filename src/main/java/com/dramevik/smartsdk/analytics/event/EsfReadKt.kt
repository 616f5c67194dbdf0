/*
 * Builds an EsfRead event from EsfData plus caller-supplied version, duration and orientation,
 * collapsing the ESF status to a boolean.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.plugin.core.features.document.esf.ESFStatus
import com.dramevik.plugin.core.features.document.esf.EsfData

fun toEsfRead(
    data: EsfData,
    esfLibVersion: String,
    duration: Long,
    orientation: DocumentOrientation
) = EsfRead(
    found = data.status.toValid(),
    esfLibraryVersion = esfLibVersion,
    duration = duration,
    primaryScore = data.scorePrimary,
    secondaryScore = data.scoreSecondary,
    documentOrientation = orientation
)

/**
 * Only ESFStatus.FOUND maps to true; every other status yields false.
 */
private fun ESFStatus.toValid() = when (this) {
    ESFStatus.FOUND -> true
    else -> false
}
