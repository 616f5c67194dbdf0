package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.Result
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import java.util.Date

/**
 * These values are kept as properties, so the serialised maker note carries them.
 */
@Suppress("LongParameterList")
class FaceCaptureResult(
    val additionalInfo: Map<String, Any?>,
    val deviceInfo: DeviceInfo,
    val datetime: Date,
    val liveness: FaceLiveness?,
    val status: Result,
    /**
     * Capture duration
     */
    val duration: Long,
    /**
     * Information about current capture attempt
     */
    val captureInfo: CaptureInfo,
    /**
     * Width of the result image
     */
    val width: Int,
    /**
     * Height of the result image
     */
    val height: Int,
    /**
     * EXIF orientation of the result image
     */
    val orientation: Int,
    /**
     * Quality of the result image
     */
    val quality: Float,
    /**
     * Common UUID of grouped capture attempts
     */
    val attemptGroupUuid: String,
    /**
     * Sequential attempt number
     */
    val attemptNumber: Int,
    /**
     * Liveness security level
     */
    val securityLevel: FaceLivenessSecurityLevel,
    /**
     * Names of DAT files
     */
    val datFiles: List<String>
) : CaptureBase()

typealias FaceMakerNote = FaceCaptureResult
