/*
 * Builds analytics records from biometric results. Authentication and identification records are
 * wrapped in an Event tagged with their EventType. Face and finger captures instead return the
 * bare success or failure record as Any, chosen by the Result passed in. Face capture fields are
 * read from FaceCaptureData, and the mode name comes from CaptureOptionNames. Finger capture
 * fields come from FingerCaptureData, which already holds its mode string.
 */
package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.Result
import com.dramevik.smartsdk.analytics.event.Authentication
import com.dramevik.smartsdk.analytics.event.FaceCaptureFailure
import com.dramevik.smartsdk.analytics.event.FaceCaptureSuccess
import com.dramevik.smartsdk.analytics.event.FingerCapture
import com.dramevik.smartsdk.analytics.event.FingerCaptureFailure
import com.dramevik.smartsdk.analytics.event.Identification
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IIdentificationCandidate
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError

class CaptureEventFactory {

    companion object {

        private val defaultFaceMetrics = CaptureInfo.FaceMetricsFactory()

        /**
         * Create an authentication event
         */
        @JvmStatic
        internal fun authenticationEvent(authentication: Authentication): Event {
            // Wraps an already built Authentication record under EventType.AUTHENTICATION without
            // reading or changing it.
            return Event(EventType.AUTHENTICATION, authentication)
        }

        /**
         * Create an identification event
         */
        @JvmStatic
        fun identificationEvent(
            candidates: List<IIdentificationCandidate>,
            status: Result,
            duration: Long,
            modality: BiometricModality,
            datFiles: List<String>
        ): Event {
            // Candidates, status, duration, modality and dat file names pass unchanged into an
            // Identification record tagged IDENTIFICATION.
            return Event(
                EventType.IDENTIFICATION,
                Identification(candidates, status, duration, modality, datFiles)
            )
        }

        /**
         * Create a face capture event (success/failure)
         */
        @JvmStatic
        fun faceCaptureEvent(result: Result, error: CaptureError, data: FaceCaptureData): Any {
            // The when covers SUCCESS and FAILURE with no else, so a new Result value would stop
            // this compiling. The error argument is read only in the failure branch.
            return when (result) {
                // CaptureOptionNames throws IllegalArgumentException for liveness values it does
                // not map, so an unusual option set fails here before any record exists.
                // securityLevel is the enum constant's name, not its ordinal.
                Result.SUCCESS -> FaceCaptureSuccess(
                    mode = CaptureOptionNames.toCaptureOptionName(data.captureOptions),
                    status = Result.SUCCESS,
                    duration = data.captureDuration,
                    imageCount = data.imageCount,
                    phoneMoveCount = data.phoneMovements,
                    noFaceMovements = data.noFaceMovements,
                    ambientLighting = data.ambientLighting,
                    attemptGroupUuid = data.attemptGroupUuid,
                    attemptNumber = data.attemptNumber,
                    securityLevel = data.captureOptions.faceLivenessSecurityLevel.name,
                    datFiles = data.datFiles
                )
                Result.FAILURE -> {
                    // The failure record carries fourteen MFACS results instead of imageCount:
                    // nine base values from res100 to res150, and five from res212 to res216.
                    FaceCaptureFailure(
                        mode = CaptureOptionNames.toCaptureOptionName(data.captureOptions),
                        captureInfo = CaptureInfo(
                            mfacs100Base = data.mfacs.res100,
                            mfacs105Base = data.mfacs.res105,
                            mfacs108Base = data.mfacs.res108,
                            mfacs109Base = data.mfacs.res109,
                            mfacs112Base = data.mfacs.res112,
                            mfacs113Base = data.mfacs.res113,
                            mfacs114Base = data.mfacs.res114,
                            mfacs115Base = data.mfacs.res115,
                            mfacs150Base = data.mfacs.res150,
                            facs212 = data.mfacs.res212,
                            facs213 = data.mfacs.res213,
                            facs214 = data.mfacs.res214,
                            facs215 = data.mfacs.res215,
                            facs216 = data.mfacs.res216
                        ),
                        captureError = error,
                        status = Result.FAILURE,
                        duration = data.captureDuration,
                        phoneMoveCount = data.phoneMovements,
                        noFaceMovements = data.noFaceMovements,
                        ambientLighting = data.ambientLighting,
                        attemptGroupUuid = data.attemptGroupUuid,
                        attemptNumber = data.attemptNumber,
                        securityLevel = data.captureOptions.faceLivenessSecurityLevel.name,
                        datFiles = data.datFiles
                    )
                }
            }
        }

        /**
         * Create a finger capture event (success/failure)
         */
        @JvmStatic
        fun fingerCaptureEvent(result: Result, error: CaptureError, data: FingerCaptureData): Any {
            // The two records differ only in error. qualities is the number of locations rather
            // than a quality score; three located fingers give imageCount = 3.
            return when (result) {
                // Both branches tag the record with EventType.CAPTURE and pass locationToQuality
                // through unchanged as the segmentation quality map, together with the liveness
                // mapping.
                Result.SUCCESS -> FingerCapture(
                    mode = data.mode,
                    imageCount = data.locationToQuality.size,
                    status = result,
                    duration = data.captureDuration,
                    segmentationQuality = data.locationToQuality,
                    type = EventType.CAPTURE,
                    livenessInfo = data.livenessInfoMapping,
                    attemptGroupUuid = data.attemptGroupUuid,
                    attemptNumber = data.attemptNumber,
                    datFiles = data.datFiles
                )
                // The CaptureError argument reaches only this branch; on success it is ignored.
                Result.FAILURE -> FingerCaptureFailure(
                    mode = data.mode,
                    captureError = error,
                    imageCount = data.locationToQuality.size,
                    status = result,
                    duration = data.captureDuration,
                    segmentationQuality = data.locationToQuality,
                    type = EventType.CAPTURE,
                    livenessInfo = data.livenessInfoMapping,
                    attemptGroupUuid = data.attemptGroupUuid,
                    attemptNumber = data.attemptNumber,
                    datFiles = data.datFiles
                )
            }
        }
    }
}
