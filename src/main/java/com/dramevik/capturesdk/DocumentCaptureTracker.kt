/*
 * Turns document capture outcomes into analytics events for LoggingManager: capture success,
 * capture failure and ESF read events. Callers set the attempt index, the data file names, an
 * optional error and the finished flag. reportCapture then fills eventData with the duration and
 * attempt group data, builds it, maps the capture mode to a label and logs the event. Attempt
 * grouping lives in a companion-level AttemptTracker, so it carries across every tracker instance.
 * Events are dropped silently when LoggingManager is not initialized.
 */
package com.dramevik.capturesdk

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.plugin.core.features.document.esf.EsfData
import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.event.CaptureFailure
import com.dramevik.smartsdk.analytics.event.DocumentCaptureSuccess
import com.dramevik.smartsdk.analytics.event.DocumentOrientation
import com.dramevik.smartsdk.analytics.event.toEsfRead
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureError

class DocumentCaptureTracker(val durationCounter: DurationCounter) {

    companion object {
        /**
         * Shared by all instances, so attempt numbers and group UUIDs continue between successive
         * trackers instead of restarting for each one.
         */
        private val attemptTracker = AttemptTracker()
    }

    val eventData = DocumentCaptureDataBuilder()

    private var captureError: DocumentCaptureError? = null
    private var attemptNumber = 0
    /**
     * Blocks only success reporting; a stored error is still reported when this is true.
     */
    var captureFinished = false

    fun setDatFiles(datFiles: List<String>) {
        eventData.datFiles = datFiles
    }

    /**
     * Attempt data is refreshed and the duration recorded before build(), so the built config
     * carries the values that end up in the event.
     */
    fun reportCaptureFailure(error: DocumentCaptureError) {
        refreshAttemptGroup()
        durationCounter.update()
        eventData.captureDuration = durationCounter.elapsed()

        val config = eventData.build()

        val data = CaptureFailure(
            mode = when (config.captureMode) {
                DocumentCaptureMode.READ_MRZ -> "MRZ"
                DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM -> "MRZ_IMAGE_MEDIUM"
                DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM -> "MRZ_IMAGE_STILL_MEDIUM"
                DocumentCaptureMode.QR_CODE -> "BARCODE"
                DocumentCaptureMode.QR_CODE_PDF_417 -> "BARCODE_PDF417"
                DocumentCaptureMode.QR_CODE_PDF_417_STILL -> "BARCODE_PDF417_STILL"
                DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1 -> "BARCODE_VERYLOW_ID1"
                DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> "VERYLOW_ID"
                DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1 -> "VERYLOW_ID1"
                DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4 -> "VERYLOW_A4"
                DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID -> "MRZ_MEDIUM_VERYLOW_ID"
                DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4 -> "MRZ_MEDIUM_VERYLOW_A4"
            },
            captureError = error.name,
            duration = config.captureDuration,
            attemptGroupUuid = config.attemptGroupUuid,
            attemptNumber = config.attemptNumber,
            datFiles = config.datFiles
        )

        val event = CaptureEvent(
            eventType = EventType.CAPTURE, data = data
        )
        if (LoggingManager.initialized) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
    }

    fun reportEsfRead(esfData: EsfData, readTimeMillis: Long, esfLibVersion: String, image: IImage) {
        // A square image counts as portrait: 1920 by 1080 gives LANDSCAPE, and 1080 by 1080 gives
        // PORTRAIT.
        val orientation = if (image.width.toInt() > image.height.toInt()) {
            DocumentOrientation.LANDSCAPE
        } else {
            DocumentOrientation.PORTRAIT
        }
        val data = toEsfRead(
            esfData,
            esfLibVersion,
            readTimeMillis,
            orientation)

        val event = CaptureEvent(
            eventType = EventType.ESF, data = data
        )
        if (LoggingManager.initialized) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
    }

    fun reportCapture() {
        // Once an error is stored, every call logs a failure, whatever captureFinished says.
        if (captureError != null) {
            reportCaptureFailure(captureError!!)
        } else {
            if (captureFinished) {
                return
            }

            refreshAttemptGroup()

            // The reset happens only after refreshAttemptGroup has copied the UUID and number into
            // eventData, so this event keeps the closed attempt's values while later reports start
            // from a default CaptureAttempt.
            attemptTracker.attempt = CaptureAttempt()
            durationCounter.update()
            eventData.captureDuration = durationCounter.elapsed()

            val config = eventData.build()

            val data = DocumentCaptureSuccess(
                mode = when (config.captureMode) {
                    DocumentCaptureMode.READ_MRZ -> "MRZ"
                    DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM -> "MRZ_IMAGE_MEDIUM"
                    DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM -> "MRZ_IMAGE_STILL_MEDIUM"
                    DocumentCaptureMode.QR_CODE -> "BARCODE"
                    DocumentCaptureMode.QR_CODE_PDF_417 -> "BARCODE_PDF417"
                    DocumentCaptureMode.QR_CODE_PDF_417_STILL -> "BARCODE_PDF417_STILL"
                    DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1 -> "BARCODE_VERYLOW_ID1"
                    DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> "VERYLOW_ID"
                    DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1 -> "VERYLOW_ID1"
                    DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4 -> "VERYLOW_A4"
                    DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID -> "MRZ_MEDIUM_VERYLOW_ID"
                    DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4 -> "MRZ_MEDIUM_VERYLOW_A4"
                },
                duration = config.captureDuration,
                attemptGroupUuid = config.attemptGroupUuid,
                attemptNumber = config.attemptNumber,
                datFiles = config.datFiles
            )

            val event = CaptureEvent(
                eventType = EventType.CAPTURE,
                data = data
            )
            if (LoggingManager.initialized) {
                LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
            }
        }
    }

    private fun refreshAttemptGroup() {
        // This tracker's attemptNumber serves as the session index. A value that differs from the
        // stored attempt's index opens a new group with a fresh UUID. Otherwise, unless the time
        // check triggers, the stored attempt number goes up by one.
        attemptTracker.updateAttempt(attemptNumber)
        val attempt = attemptTracker.attempt

        eventData.attemptGroupUuid = attempt.attemptGroupUuid
        eventData.attemptNumber = attempt.attemptNumber
    }

    /**
     * Set this before reporting, since refreshAttemptGroup reads it.
     */
    fun setAttemptNumber(attemptNumber: Int) {
        this.attemptNumber = attemptNumber
    }

    fun setCaptureError(captureError: DocumentCaptureError) {
        this.captureError = captureError
    }
}
