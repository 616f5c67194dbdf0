/*
 * Builds capture and matcher handlers for face, finger and document work. Each create method first
 * calls analytics.initLogging, then either constructs the handler directly with the factory's
 * context or, for finger options, routes by the ordinal of bioCaptureMode to handlerFactory,
 * switching liveness off for some modes. A null or unlisted mode raises ParameterException.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.CoroutinesAsyncEngine
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.BioMatcherHandler
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherHandler
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherSettings
import com.jalravik.mph_bio_sdk.android.sdk.msc.FaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IBioCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FingerLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.DocumentCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.IDocumentCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions

class CaptureFacade(
    private val analytics: AnalyticsManager,
    private val handlerFactory: CaptureHandlerFactory) {

    /**
     * Shares the CoroutinesAsyncEngine object within the module.
     */
    internal val asyncEngine = CoroutinesAsyncEngine

    fun createCaptureHandler(captureOptions: ICaptureOptions): IBioCaptureHandler {
        analytics.initLogging()
        // Face options take their own path and never reach the mode check below.
        if (captureOptions is IFaceCaptureOptions) {
            return FaceCaptureHandler(handlerFactory.context, FaceCaptureOptions(captureOptions))
        }

        // Options that are not face options must be finger options; anything else fails this cast
        // with ClassCastException.
        val options = captureOptions as IFingerCaptureOptions

        val mode = options.bioCaptureMode
        // capture modes 2, 3 and 6 run without liveness
        return when(mode?.ordinal) {
            0, 1, 4, 5 -> handlerFactory.createFingerHandler(FingerCaptureOptions(captureOptions))
            2, 3, 6 -> {
                // Liveness is set on the FingerCaptureOptions built here rather than on
                // captureOptions itself.
                val finger = FingerCaptureOptions(captureOptions)
                finger.liveness = FingerLiveness.NO_LIVENESS
                handlerFactory.createFingerHandler(finger)
            }
            else -> throw ParameterException("unsupported capture mode : ${options.bioCaptureMode}")
        }
    }

    fun createMatcherHandler(settings: IBioMatcherSettings): IBioMatcherHandler {
        analytics.initLogging()
        return BioMatcherHandler(handlerFactory.context, settings)
    }

    fun createDocumentHandler(options: IDocumentCaptureOptions): IDocumentCaptureHandler {
        analytics.initLogging()
        return DocumentCaptureHandler(handlerFactory.context, options)
    }

    fun createFaceHandler(options: IFaceCaptureOptions): IFaceCaptureHandler {
        analytics.initLogging()
        return FaceCaptureHandler(handlerFactory.context, options)
    }

    fun createFingerHandler(options: IFingerCaptureOptions): IFingerCaptureHandler {
        analytics.initLogging()

        val mode = options.bioCaptureMode
        // capture modes 2, 3 and 6 run without liveness
        return when(mode?.ordinal) {
            0, 1, 4, 5 -> handlerFactory.createFingerHandler(options)
            2, 3, 6 -> {
                // Unlike createCaptureHandler, this writes NO_LIVENESS straight into the caller's
                // options object, so the caller sees the change after the call.
                options.liveness = FingerLiveness.NO_LIVENESS
                handlerFactory.createFingerHandler(options)
            }
            else -> throw ParameterException("unsupported capture mode : ${options.bioCaptureMode}")
        }
    }
}
