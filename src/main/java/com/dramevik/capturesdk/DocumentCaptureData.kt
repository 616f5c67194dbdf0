package com.dramevik.capturesdk

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode

/**
 * Class holding information about the document capture for analytics
 */
data class DocumentCaptureData(
    val captureDuration: Long,
    val captureMode: DocumentCaptureMode,
    val attemptGroupUuid: String,
    val attemptNumber: Int,
    val datFiles: List<String>
)
