package com.dramevik.capturesdk

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.smartsdk.analytics.Result
import java.util.Date

/**
 * The arguments are plain constructor parameters, not properties, so they are only handed to this
 * constructor.
 */
class DocumentCaptureData2(
    additionalInfo: Map<String, Any?>,
    deviceInfo: DeviceInfo2,
    datetime: Date,
    status: Result,
    mode: DocumentCaptureMode,
    captureDuration: Long,
    attemptGroupUuid: String,
    attemptNumber: Int,
    datFiles: List<String>,
) : CaptureBase()
