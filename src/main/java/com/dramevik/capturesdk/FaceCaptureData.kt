/*
 * Immutable record of one face capture's options, MFACS results, counters, lighting, attempt
 * identifiers and dat file names, read by CaptureEventFactory.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions

data class FaceCaptureData(
    val captureOptions: IFaceCaptureOptions,
    val mfacs: MfacsRecord,
    val captureDuration: Long,
    val imageCount: Int,
    val phoneMovements: Int,
    val ambientLighting: Float,
    val noFaceMovements: Int,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val datFiles: List<String>
)
