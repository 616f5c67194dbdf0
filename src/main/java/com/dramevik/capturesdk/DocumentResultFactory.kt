/*
 * Builds a DocumentCaptureResult by combining device and app metadata from AppInfoCollector with
 * the mode, duration, attempt group and data files of a document capture.
 */
package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.Result
import java.util.Calendar

object DocumentResultFactory {

    @JvmStatic
    fun buildResult(
        androidEnvironment: AppInfoCollector,
        documentCaptureData: DocumentCaptureData
    ): DocumentCaptureResult {
        // The result is stamped with the time of this call, not the time of the capture, and its
        // status is always SUCCESS.
        return DocumentCaptureResult(
            additionalInfo = androidEnvironment.collectMetadata(),
            deviceInfo = androidEnvironment.collectDeviceInfo(),
            datetime = Calendar.getInstance().time,
            status = Result.SUCCESS,
            mode = documentCaptureData.captureMode,
            captureDuration = documentCaptureData.captureDuration,
            attemptGroupUuid = documentCaptureData.attemptGroupUuid,
            attemptNumber = documentCaptureData.attemptNumber,
            datFiles = documentCaptureData.datFiles
        )
    }
}
