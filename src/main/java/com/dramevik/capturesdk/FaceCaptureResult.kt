package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.Result
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import java.util.Date

/**
 * These values are constructor parameters only, not properties of this class, so CaptureBase
 * decides what is kept.
 */
@Suppress("LongParameterList")
class FaceCaptureResult(
    additionalInfo: Map<String, Any?>,
    deviceInfo: DeviceInfo2,
    datetime: Date,
    liveness: FaceLiveness?,
    status: Result,
    /**
     * Capture duration
     */
    duration: Long,
    /**
     * Information about current capture attempt
     */
    captureInfo: CaptureInfo,
    /**
     * Width of the result image
     */
    width: Int,
    /**
     * Height of the result image
     */
    height: Int,
    /**
     * EXIF orientation of the result image
     */
    orientation: Int,
    /**
     * Quality of the result image
     */
    quality: Float,
    /**
     * Common UUID of grouped capture attempts
     */
    attemptGroupUuid: String,
    /**
     * Sequential attempt number
     */
    attemptNumber: Int,
    /**
     * Liveness security level
     */
    securityLevel: FaceLivenessSecurityLevel,
    /**
     * Names of DAT files
     */
    datFiles: List<String>
) : CaptureBase()

typealias FaceMakerNote = FaceCaptureResult
