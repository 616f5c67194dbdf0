package com.dramevik.capturesdk

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.smartsdk.analytics.Result
import java.util.Date

/**
 * The arguments are kept as properties, so the serialised maker note carries them.
 */
class DocumentCaptureResult(
    val additionalInfo: Map<String, Any?>,
    val deviceInfo: DeviceInfo,
    val datetime: Date,
    val status: Result,
    val mode: DocumentCaptureMode,
    val captureDuration: Long,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val datFiles: List<String>,
) : CaptureBase()
