/*
 * Runs a finger capture session on the MSC engine and turns the engine's callbacks into images,
 * tracking boxes, authentication results and success or failure reports for registered listeners.
 * The constructor sends the options' references, threshold, liveness and finger count to the
 * engine, and addCallbacks registers one callback per engine event. Image and tracking callbacks
 * post their additions to the shared images and trakingList lists through androidHandler. The
 * completion callback, also posted there, reads the collected images, decides success or failure
 * and clears the list. fingerCaptureState gathers mode, quality, liveness, duration and attempt
 * data, which is written to LoggingManager as one capture event per result.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import android.content.Context
import android.os.Bundle

import com.dramevik.capturesdk.AuthenticationResult
import com.dramevik.capturesdk.CaptureEvent
import com.dramevik.capturesdk.CaptureEventFactory
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.FingerCaptureData
import com.dramevik.capturesdk.FingerCaptureDataBuilder
import com.dramevik.capturesdk.FingerCaptureResultNotifier
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.FingerLivenessInfo
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.Result
import com.dramevik.smartsdk.capture.FingerCaptureResult
import com.dramevik.smartsdk.capture.FingerLivenessResult
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IBiometricReference
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.AuthenticationStatus
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FingerLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.BiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.ImageSource
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoBioTraking
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureAuthenticationListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FingerCaptureResultListener
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils

import morpho.urt.msc.models.MSCCallback
import morpho.urt.msc.models.RTBuffer
import morpho.urt.msc.mscengine.MSCEngine

/**
 * Finger variant of BioCaptureHandler. Construction can throw MSCException, for example when the
 * options ask for a finger count that the chosen mode rejects (see setNumberOfFingersToCapture).
 */
open class FingerCaptureHandler @Throws(MSCException::class) constructor(context: Context, options: IFingerCaptureOptions) :
    BioCaptureHandler(context, options, PluginVariant.FINGER), IFingerCaptureHandler {
    /**
     * Receives matched and unmatched authentication results. While it is null, those results are
     * dropped.
     */
    private var bioCaptureAuthenticationListener: BioCaptureAuthenticationListener? = null
    /**
     * Collects the analytics fields of the current attempt. The constructor and the callbacks fill
     * it, and it is read whenever a success or failure event is built.
     */
    private val fingerCaptureState: FingerCaptureDataBuilder = FingerCaptureDataBuilder()
    /**
     * Listeners are appended here and never removed in this class. The notifier below is built
     * over this list.
     */
    private val resultListeners: MutableList<FingerCaptureResultListener> = ArrayList()
    private val notifier: FingerCaptureResultNotifier =
        FingerCaptureResultNotifier(resultListeners)
    /**
     * Images of the current attempt. Callbacks change it only through posts to androidHandler, and
     * startCapture clears it. On success the same list object goes to the listeners and is then
     * cleared.
     */
    private var images: MutableList<MorphoImage>? = ArrayList<MorphoImage>()

    /**
     * Tracking boxes gathered between two tracking updates. The list is cleared after each update
     * is delivered and again in startCapture.
     */
    private val trakingList = ArrayList<MorphoBioTraking>()

    /**
     * Order matters on failure: setNumberOfFingersToCapture runs last and may throw, after the
     * references, threshold and liveness have already been sent to the engine.
     */
    init {
        val captureOptions = options as IFingerCaptureOptions?
        if (captureOptions != null) {
            setReferences(captureOptions.biometricReference)
            setThreshold(captureOptions.threshold)
            val liveness = captureOptions.liveness
            holder.setLiveness(liveness)
            // The configured liveness goes into the same mapping under the key "type". Per-finger
            // entries are later added under location names, and the overall result under "global".
            fingerCaptureState.withMode(captureOptions.bioCaptureMode)
                .withLiveness("type", liveness)
            captureOptionsIdentifier = captureOptions.hashCode()
            fingerCaptureState.withDatFiles(datFiles)
            setNumberOfFingersToCapture(captureOptions)
        }
    }

    /**
     * Success path. Unknown finger locations are renamed first, then the success event is logged,
     * then each listener gets the images and the result. Listeners receive the live list, which is
     * cleared as soon as the loop ends, so a listener must copy any images it wants to keep.
     */
    private fun onFingersCaptured(result: FingerCaptureResult) {
        ensureUniquenessLocation(images)
        saveCaptureSuccessEvent()
        for (listener in notifier.listeners) {
            listener.onCaptureSuccess(images!!, result)
        }
        images!!.clear()
    }

    /**
     * Records each image's quality under its location name. A later image with the same name
     * overwrites an earlier one: two FINGER_UNKNOWN images with quality 40 and then 70 leave 70.
     * The completion callback runs this before ensureUniquenessLocation, so the keys use the
     * locations as the engine reported them.
     */
    private fun prepareSegmentationQualityAnalyticsData(currentImages: MutableList<MorphoImage>?) {
        for (image in currentImages!!) {
            fingerCaptureState.locationToQuality.put(
                image.biometricLocation.name,
                image.imageQuality
            )
        }
    }

    /**
     * Refreshes the attempt group and number, then builds the failure event from the current
     * fingerCaptureState. The attempt counters are updated even when logging is disabled. Only the
     * write to the logger is skipped. Unlike the success path, this path does not call
     * resetAttemptState.
     */
    private fun saveCaptureFailureEvent(captureError: CaptureError) {
        updateCaptureAttempts()
        val data = FingerCaptureData(
            mode = fingerCaptureState.mode,
            locationToQuality = fingerCaptureState.locationToQuality,
            livenessInfoMapping = fingerCaptureState.livenessInfoMapping,
            captureDuration = fingerCaptureState.captureDuration,
            attemptGroupUuid = fingerCaptureState.attemptGroupUuid,
            attemptNumber = fingerCaptureState.attemptNumber,
            datFiles = fingerCaptureState.datFiles
        )
        val event = CaptureEvent(
            eventType = EventType.CAPTURE,
            data = CaptureEventFactory.fingerCaptureEvent(Result.FAILURE, captureError, data)
        )
        if (LoggingManager.enabled) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
    }

    /**
     * updateCaptureAttempts copies the attempt group and number into fingerCaptureState before
     * resetAttemptState runs, so the success event carries the values of the attempt that just
     * succeeded. NO_INFO fills the error slot of a success event.
     */
    private fun saveCaptureSuccessEvent() {
        updateCaptureAttempts()
        resetAttemptState()
        val data = FingerCaptureData(
            mode = fingerCaptureState.mode,
            locationToQuality = fingerCaptureState.locationToQuality,
            livenessInfoMapping = fingerCaptureState.livenessInfoMapping,
            captureDuration = fingerCaptureState.captureDuration,
            attemptGroupUuid = fingerCaptureState.attemptGroupUuid,
            attemptNumber = fingerCaptureState.attemptNumber,
            datFiles = fingerCaptureState.datFiles
        )
        val event = CaptureEvent(
            eventType = EventType.CAPTURE,
            data = CaptureEventFactory.fingerCaptureEvent(Result.SUCCESS, CaptureError.NO_INFO, data)
        )
        if (LoggingManager.enabled) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
    }

    /**
     * Advances the shared attempt state through updateAttemptState, then copies its group id and
     * attempt number into fingerCaptureState, so every event built afterwards uses the updated
     * values.
     */
    private fun updateCaptureAttempts() {
        updateAttemptState()
        fingerCaptureState.attemptGroupUuid = BioCaptureHandler.attemptsState.attempt.attemptGroupUuid
        fingerCaptureState.attemptNumber = BioCaptureHandler.attemptsState.attempt.attemptNumber
    }

    /**
     * Sends the collected log data with empty success and failure callbacks. Nothing is sent while
     * logging is disabled.
     */
    override fun initializeAnalytics() {
        if (LoggingManager.enabled) {
            LoggingManager.logger.send({ }, { })
        }
    }

    /**
     * callback receiving a timeout capture request.
     *
     * @param info a biometric info instance. This instance contains some information on biometric capture.
     */
    override fun onCaptureTimeout(info: IBiometricInfo) {
        // Reports a timeout to the listeners with an empty Bundle. No capture event is logged
        // here, and the capture is not stopped.
        notifier.notifyCaptureFailure(CaptureError.CAPTURE_TIMEOUT, info, Bundle())
    }

    /**
     * Register a listener for finger capture results
     *
     * @param listener a listener of capture results
     */
    override fun setFingerCaptureResultListener(listener: FingerCaptureResultListener) {
        // Listeners accumulate rather than replace each other, so registering the same listener
        // twice gets it notified twice.
        resultListeners.add(listener)
    }

    /**
     * Sets engine parameter 197381 to DISABLE_AUTO_TORCH_MSC_PARAM_VALUE. startPreview calls this
     * before the base preview starts.
     */
    private fun disableAutoTorch() {
        mscSetInt32Parameter(
            197381,
            DISABLE_AUTO_TORCH_MSC_PARAM_VALUE
        )
    }

    /**
     * True only when the list exists and holds at least one image. noImages is its exact negation.
     */
    private fun imagesNotEmpty(): Boolean {
        return (images != null) && !images!!.isEmpty()
    }

    /**
     * A LIVE result counts only while liveness is enabled. With liveness off, this returns false
     * for any result.
     */
    private fun isAlive(result: FingerLivenessResult): Boolean {
        return livenessEnabled() && result == FingerLivenessResult.LIVE
    }

    /**
     * Reads captureSettings on every call. Any liveness value other than NO_LIVENESS counts as
     * enabled.
     */
    private fun livenessEnabled(): Boolean {
        return (captureSettings as IFingerCaptureOptions).getLiveness() != FingerLiveness.NO_LIVENESS
    }

    /**
     * With liveness off, any result passes. With liveness on, only LIVE passes: FAKE, for example,
     * fails.
     */
    private fun livenessPassed(mscLivenessResult: FingerLivenessResult): Boolean {
        return !livenessEnabled() || isAlive(mscLivenessResult)
    }

    private fun noImages(): Boolean {
        return (images == null) || (images!!.size == 0)
    }

    /**
     * For ordinal 4, only a count from 1 to 4 is accepted, and MSC_ERR_PARAMETERS is thrown
     * otherwise. For ordinal 5, the count is sent unchecked. Any other mode returns without
     * touching the engine. For example, ordinal 4 with 5 fingers throws, while ordinal 5 with 5
     * fingers sends 5.
     */
    private fun setNumberOfFingersToCapture(options: IFingerCaptureOptions) {
        val numberOfFingers = options.getNumberOfFingers()
        // Only two capture modes take a number of fingers; only the first one limits it
        when (options.getBioCaptureMode().ordinal) {
            4 -> if (numberOfFingers < 1 || numberOfFingers > 4) {
                throw MSCException(
                    BioCaptureHandlerError.MSC_ERR_PARAMETERS.mscValue,
                    "Cannot set a number of fingers to more then 4 or less then 1."
                )
            }
            5 -> {}
            else -> return
        }
        mscSetInt32Parameter(
            204817,
            options.getNumberOfFingers()
        )
    }

    /**
     * For each template, the buffer and the location are set first and event 327685 is triggered
     * after both, so each trigger goes with the pair from its own template. A failing template,
     * such as one whose null buffer trips the !! check, is printed and skipped, and later
     * templates are still sent. A null reference or a null template list sends nothing.
     */
    private fun setReferences(reference: IBiometricReference?) {
        if (reference != null && reference.templates != null) {
            for (fingerReference: IMorphoTemplate in reference.templates!!) {
                try {
                    val buffer = RTBuffer(
                        fingerReference.buffer,
                        fingerReference.buffer!!.size
                    )
                    mscSetBufferParameter(
                        204801,
                        buffer
                    )
                    // Converts the template's location into the engine's location code, which the
                    // tracking and image callbacks read back from the same parameter.
                    val biometricLocation =
                        BiometricLocation.getMSCBiometricLocation(fingerReference.biometricLocation)
                    mscSetInt32Parameter(
                        197892,
                        biometricLocation
                    )
                    mscTriggerEvent(327685)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The Long threshold is narrowed with toInt before being passed as an Int32 engine parameter.
     */
    private fun setThreshold(threshold: Long) {
        mscSetInt32Parameter(
            197907,
            threshold.toInt()
        )
    }

    /**
     * Registers seven engine callbacks, each keyed by an event id. Each one reads its values from
     * MSCEngine.getInstance() and hands list changes and listener calls to androidHandler. That
     * way the lists and the listeners are touched in the order the posts were made.
     */
    override fun addCallbacks() {
        MSCEngine.getInstance().RegisterCallback(
            270337,
            object : MSCCallback {
                override fun Callback() {
                    if (isFinishedOrDestroyed() || MSCEngine.getInstance() == null) {
                        return
                    }
                    val biometricLocationCode = MSCEngine.getInstance()
                        .GetInt32Parameter(197892)
                    val xCenter = MSCEngine.getInstance()
                        .GetInt32Parameter(204802)
                    val yCenter = MSCEngine.getInstance()
                        .GetInt32Parameter(204803)
                    val width = MSCEngine.getInstance()
                        .GetInt32Parameter(204804)
                    val height = MSCEngine.getInstance()
                        .GetInt32Parameter(204805)
                    val imageWidth = MSCEngine.getInstance()
                        .GetInt32Parameter(198152)
                    val imageHeight = MSCEngine.getInstance()
                        .GetInt32Parameter(198153)
                    // The mapping throws on a code it does not know. Such codes become
                    // FINGER_UNKNOWN, so a box is still reported.
                    var location: BiometricLocation? = null
                    try {
                        location =
                            BiometricLocation.getBiometricLocationFromMSC(biometricLocationCode)
                    } catch (ex: java.lang.Exception) {
                        location = BiometricLocation.FINGER_UNKNOWN
                    }
                    // A width of 0 adds no box. The box is turned from center form into a top-left
                    // corner with integer division: center 300 with width 101 gives a left edge of
                    // 300 - 50 = 250.
                    if (width != 0) {
                        val bioTracking: MorphoBioTraking =
                            MorphoBioTraking(
                                location!!,
                                BiometricModality.FRICTION_RIDGE,
                                xCenter - width / 2,
                                yCenter - height / 2,
                                width,
                                height,
                                imageWidth,
                                imageHeight
                            )
                        // Posted rather than added directly, so the add lands in the handler queue
                        // ahead of any tracking update posted later.
                        androidHandler.post { trakingList.add(bioTracking) }
                    }
                }
            })

        MSCEngine.getInstance().RegisterCallback(
            270338,
            object : MSCCallback {
                override fun Callback() {
                    // The listener is checked when the engine event arrives. When it is null,
                    // nothing is posted, and the boxes stay in trakingList until a later update or
                    // startCapture.
                    if (bioCaptureTrackingListener != null) {
                        // onTracking runs on androidHandler, and the list is cleared right after
                        // it returns, so a listener must copy any boxes it wants to keep. Boxes are
                        // added through androidHandler too, so each post sees the boxes found
                        // before it and none change while the listener reads them.
                        androidHandler.post(object : Runnable {
                            override fun run() {
                                bioCaptureTrackingListener!!.onTracking(trakingList)
                                trakingList.clear()
                            }
                        })
                    }
                }
            })
        MSCEngine.getInstance().RegisterCallback(
            270339,
            object : MSCCallback {
                override fun Callback() {
                    if (isFinishedOrDestroyed()) {
                        return
                    }
                    // Without an engine image, the callback returns before reading quality or
                    // location, and nothing is added for this event.
                    val mscImage = MSCEngine.getInstance()
                        .GetImageParameter(197894)
                        ?: return
                    val imageQuality = MSCEngine.getInstance()
                        .GetInt32Parameter(197895)
                    val biometricLocationCode = MSCEngine.getInstance()
                        .GetInt32Parameter(197892)
                    val colorSpace =
                        ImageUtils.getColorSpace(mscImage.colorSpace)
                    var image: Image? = null
                    // Converts the engine buffer with RAWToRAW. If that throws, a fallback image
                    // with the same color space, size, stride and resolution is built, and the
                    // engine data is attached to it unconverted.
                    image = try {
                        ImageUtils.RAWToRAW(
                            mscImage.data!!.data, mscImage.colorSpace, mscImage.width,
                            mscImage.height, mscImage.stride, mscImage.resolutionDPI
                        )
                    } catch (ex: java.lang.Exception) {
                        val fallbackImage = CaptureUtils.createImage(
                            colorSpace,
                            mscImage.width,
                            mscImage.height,
                            mscImage.stride,
                            mscImage.resolutionDPI
                        )
                        fallbackImage.buffer = mscImage.data!!.data
                        fallbackImage
                    }
                    if (image == null) return
                    var location: BiometricLocation? = null
                    // An unknown code becomes FINGER_UNKNOWN. On success, ensureUniquenessLocation
                    // may later replace it with a finger location that no other image uses.
                    try {
                        location =
                            BiometricLocation.getBiometricLocationFromMSC(biometricLocationCode)
                    } catch (ex: java.lang.Exception) {
                        location = BiometricLocation.FINGER_UNKNOWN
                    }
                    val fingerImage =
                        MorphoImage(
                            location!!,
                            BiometricModality.FRICTION_RIDGE,
                            image
                        )
                    fingerImage.setImageQuality(imageQuality)
                    fingerImage.setSource(ImageSource.CAMERA)
                    // The image goes to dataCollector at once, before it reaches the images list.
                    // The completion callback later stores the whole list again.
                    dataCollector.storeImages(fingerImage)
                    // Added on androidHandler, where the completion code reads and clears the list.
                    androidHandler.post { images!!.add(fingerImage) }
                    // Per-finger liveness is stored under the image's location name. Several
                    // FINGER_UNKNOWN images share one key, and the last one written wins.
                    if (livenessEnabled()) {
                        val livenessResultCode = MSCEngine.getInstance()
                            .GetInt32Parameter(204812)
                        val result = FingerLivenessResult.fromCode(livenessResultCode)
                        val livenessScore = MSCEngine.getInstance()
                            .GetDoubleParameter(204815)
                        fingerCaptureState.withLiveness(
                            fingerImage.biometricLocation.name,
                            FingerLivenessInfo(livenessScore, result.toAnalyticsStatus())
                        )
                    }
                }
            })
        // Completion of an attempt. All of its work runs in a single runnable on androidHandler,
        // so the images whose adds were posted before this runnable are in the list when it is
        // read.
        MSCEngine.getInstance().RegisterCallback(
            270341,
            object : MSCCallback {
                override fun Callback() {
                    androidHandler.post(object : Runnable {
                        override fun run() {
                            if (isFinishedOrDestroyed()) {
                                return
                            }
                            // The duration is stopped and stored before either outcome is chosen,
                            // so both the success and the failure events carry it.
                            durationCounter.stop()
                            fingerCaptureState.captureDuration = durationCounter.elapsed()
                            // These defaults are kept while liveness is off. livenessPassed
                            // ignores the result in that case, so success is still possible, and
                            // the FingerCaptureResult then carries FAKE with score 0.0.
                            var firstHighestLivenessScoreResult = FingerLivenessResult.FAKE
                            var firstHighestLivenessScore = 0.0
                            if (livenessEnabled()) {
                                val code =
                                    mscGetIntParameter(204813)
                                firstHighestLivenessScoreResult = FingerLivenessResult.fromCode(code)
                                firstHighestLivenessScore =
                                    MSCEngine.getInstance().GetDoubleParameter(
                                        204816
                                    )
                                val info =
                                    FingerLivenessInfo(
                                        firstHighestLivenessScore,
                                        firstHighestLivenessScoreResult.toAnalyticsStatus()
                                    )
                                // Stores the overall liveness under "global", next to the
                                // per-finger entries added by the image callback.
                                fingerCaptureState.withLiveness("global", info)
                            }
                            val mode: BioCaptureMode =
                                (captureSettings as IFingerCaptureOptions).getBioCaptureMode()
                            // Every image of the attempt is stored and its quality recorded before
                            // the outcome is chosen, so both paths include them.
                            dataCollector.storeImages(*images!!.toTypedArray())
                            prepareSegmentationQualityAnalyticsData(images)
                            // Success needs at least one image and passed liveness. With liveness
                            // off and 2 images, the attempt succeeds. With liveness on, 2 images
                            // and a FAKE result, it takes the failure path with LIVENESS_CHECK.
                            if (imagesNotEmpty() && livenessPassed(firstHighestLivenessScoreResult)) {
                                onFingersCaptured(
                                    FingerCaptureResult(
                                        firstHighestLivenessScoreResult,
                                        firstHighestLivenessScore
                                    )
                                )
                            } else {
                                // Some capture modes are not stopped on a failed attempt
                                when (mode.ordinal) {
                                    // Ordinals 2, 3 and 6 leave the capture running with no
                                    // failure reported. The images of this attempt are cleared,
                                    // so the next attempt starts from an empty list.
                                    2, 3, 6 -> images!!.clear()
                                    else -> {
                                        // A failing stopCapture is only printed, and the handler
                                        // is still marked FINISHED and still reports the failure.
                                        try {
                                            stopCapture()
                                        } catch (e: MSCException) {
                                            e.printStackTrace()
                                        }
                                        captureState = CaptureHandlerState.FINISHED
                                        // Starts from CAPTURE_TIMEOUT. An empty list turns it into
                                        // BAD_CAPTURE_FINGERS, and images that failed an enabled
                                        // liveness check turn it into LIVENESS_CHECK.
                                        var captureError = CaptureError.CAPTURE_TIMEOUT
                                        if (noImages()) {
                                            captureError = CaptureError.BAD_CAPTURE_FINGERS
                                        } else if (imagesNotEmpty() && livenessEnabled() && (firstHighestLivenessScoreResult != FingerLivenessResult.LIVE)) {
                                            captureError = CaptureError.LIVENESS_CHECK
                                        }

                                        // The failure info names no particular finger: its
                                        // location is FINGER_UNKNOWN and its modality
                                        // FRICTION_RIDGE.
                                        val biometricInfo: IBiometricInfo = BiometricInfo()

                                        biometricInfo.setBiometricLocation(BiometricLocation.FINGER_UNKNOWN)
                                        biometricInfo.setBiometricModality(BiometricModality.FRICTION_RIDGE)
                                        // The failure event is logged before the listeners are
                                        // notified, and the images list is not cleared on this
                                        // path.
                                        saveCaptureFailureEvent(captureError)
                                        notifier.notifyCaptureFailure(
                                            captureError,
                                            biometricInfo,
                                            Bundle()
                                        )
                                    }
                                }
                            }
                        }
                    })
                }
            })
        // Hand image event. A missing image ends a capture in most modes, and a present one is
        // converted and queued like a finger image.
        MSCEngine.getInstance().RegisterCallback(
            270340,
            object : MSCCallback {
                override fun Callback() {
                    if (isFinishedOrDestroyed()) {
                        return
                    }
                    val biometricLocationCode = MSCEngine.getInstance()
                        .GetInt32Parameter(197892)
                    val image = MSCEngine.getInstance()
                        .GetImageParameter(197894)
                    val qualityScore: Int = MSCEngine
                        .getInstance()
                        .GetInt32Parameter(197895)

                    // For ordinals 2, 3 and 6, a missing image is ignored. Any other mode stops
                    // the capture and reports BAD_CAPTURE_HAND from androidHandler.
                    if (image == null) {
                        when ((captureSettings as IFingerCaptureOptions).bioCaptureMode.ordinal) {
                            2, 3, 6 -> return
                            else -> {
                                androidHandler.post(object : Runnable {
                                    override fun run() {
                                        try {
                                            stopCapture()
                                        } catch (e: MSCException) {
                                            e.printStackTrace()
                                        }
                                        var location: BiometricLocation? = null
                                        try {
                                            location =
                                                BiometricLocation.getBiometricLocationFromMSC(
                                                    biometricLocationCode
                                                )
                                        } catch (ex: java.lang.Exception) {
                                            // Unknown codes fall back to HAND_UNKNOWN here.
                                            // ensureUniquenessLocation only renames
                                            // FINGER_UNKNOWN, so such images keep HAND_UNKNOWN.
                                            location = BiometricLocation.HAND_UNKNOWN
                                        }
                                        val info: IBiometricInfo = BiometricInfo()
                                        info.setBiometricLocation(location)
                                        info.setBiometricModality(BiometricModality.FRICTION_RIDGE)
                                        notifier.notifyCaptureFailure(
                                            CaptureError.BAD_CAPTURE_HAND,
                                            info,
                                            Bundle()
                                        )
                                    }
                                })
                            }
                        }
                    } else {
                        val colorSpace =
                            ImageUtils.getColorSpace(image.colorSpace)
                        var rawImage: Image? = null
                        // Uses the same conversion and the same unconverted fallback as the finger
                        // image callback.
                        rawImage = try {
                            ImageUtils.RAWToRAW(
                                image.data!!.data, image.colorSpace, image.width,
                                image.height, image.stride, image.resolutionDPI
                            )
                        } catch (ex: java.lang.Exception) {
                            val fallbackImage = CaptureUtils.createImage(
                                colorSpace,
                                image.width,
                                image.height,
                                image.stride,
                                image.resolutionDPI
                            )
                            fallbackImage.buffer = image.data!!.data
                            fallbackImage
                        }
                        var location: BiometricLocation? = null
                        try {
                            location =
                                BiometricLocation.getBiometricLocationFromMSC(biometricLocationCode)
                        } catch (ex: java.lang.Exception) {
                            location = BiometricLocation.HAND_UNKNOWN
                        }

                        val fingerImage =
                            MorphoImage(
                                location!!,
                                BiometricModality.FRICTION_RIDGE,
                                rawImage
                            )
                        fingerImage.setImageQuality(qualityScore)
                        fingerImage.setSource(ImageSource.CAMERA)
                        // Unlike the finger callback, this image is not stored in dataCollector
                        // here. It is stored with the whole list at completion.
                        androidHandler.post { images!!.add(fingerImage) }
                    }
                }
            })

        // Matched authentication. The id is read when the event arrives, and the listener is
        // checked only when the post runs, so a listener cleared before then receives nothing.
        MSCEngine.getInstance().RegisterCallback(
            270342,
            object : MSCCallback {
                override fun Callback() {
                    if (isFinishedOrDestroyed()) {
                        return
                    }
                    val matchedId = MSCEngine.getInstance()
                        .GetInt32Parameter(197897)
                    val authenticationResult: IAuthenticationResult =
                        AuthenticationResult(matchedId.toLong(), AuthenticationStatus.SUCCESS)
                    androidHandler.post(object : Runnable {
                        override fun run() {
                            if (bioCaptureAuthenticationListener != null) {
                                bioCaptureAuthenticationListener!!.onAuthenticationResult(
                                    authenticationResult
                                )
                            }
                        }
                    })
                }
            })
        // Unmatched authentication. The id is read from the same parameter as in the matched case,
        // but the result is wrapped with FAILURE status.
        MSCEngine.getInstance().RegisterCallback(
            270343,
            object : MSCCallback {
                override fun Callback() {
                    if (isFinishedOrDestroyed()) {
                        return
                    }
                    val matchedId = MSCEngine.getInstance()
                        .GetInt32Parameter(197897)
                    val authenticationResult: IAuthenticationResult =
                        AuthenticationResult(matchedId.toLong(), AuthenticationStatus.FAILURE)
                    androidHandler.post(object : Runnable {
                        override fun run() {
                            if (bioCaptureAuthenticationListener != null) {
                                bioCaptureAuthenticationListener!!.onAuthenticationResult(
                                    authenticationResult
                                )
                            }
                        }
                    })
                }
            })
    }

    /**
     * Gives each FINGER_UNKNOWN image a finger location that no image in the list uses yet,
     * changing the images in place. Known locations, duplicates among them and HAND_UNKNOWN are
     * left as they are.
     */
    fun ensureUniquenessLocation(images: MutableList<MorphoImage>?) {
        val missingLocations = ArrayList<BiometricLocation>()
        val usedLocations = ArrayList<BiometricLocation>()
        val allPossibleLocations = ArrayList<BiometricLocation>()
        allPossibleLocations.add(BiometricLocation.FINGER_LEFT_INDEX)
        allPossibleLocations.add(BiometricLocation.FINGER_LEFT_LITTLE)
        allPossibleLocations.add(BiometricLocation.FINGER_LEFT_MIDDLE)
        allPossibleLocations.add(BiometricLocation.FINGER_LEFT_RING)
        allPossibleLocations.add(BiometricLocation.FINGER_RIGHT_INDEX)
        allPossibleLocations.add(BiometricLocation.FINGER_RIGHT_LITTLE)
        allPossibleLocations.add(BiometricLocation.FINGER_RIGHT_MIDDLE)
        allPossibleLocations.add(BiometricLocation.FINGER_RIGHT_RING)
        for (image in images!!) {
            usedLocations.add(image.biometricLocation)
        }
        // Unused locations keep the candidate order above: left index, left little, left middle,
        // left ring, then the right fingers in the same order.
        for (loc in allPossibleLocations) {
            if (!usedLocations.contains(loc)) {
                missingLocations.add(loc)
            }
        }
        // Unknown images take unused locations in list order. For example, [FINGER_RIGHT_INDEX,
        // FINGER_UNKNOWN, FINGER_UNKNOWN] becomes [FINGER_RIGHT_INDEX, FINGER_LEFT_INDEX,
        // FINGER_LEFT_LITTLE]. Once all eight candidates are used up, any remaining unknown images
        // stay FINGER_UNKNOWN.
        for (image: BiometricInfo in images) {
            if ((image.getBiometricLocation() == BiometricLocation.FINGER_UNKNOWN) && (missingLocations.size > 0)) {
                image.setBiometricLocation(missingLocations.get(0))
                missingLocations.removeAt(0)
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the delivery of authentication results
     * that have not yet run on the handler.
     */
    override fun setAuthenthicationListener(listener: BioCaptureAuthenticationListener?) {
        bioCaptureAuthenticationListener = listener
    }

    @Throws(IllegalStateException::class, MSCException::class)
    override fun startCapture() {
        // Without this, boxes from an earlier session would be reported in the first tracking
        // update, and images from an earlier attempt in the next result.
        trakingList.clear()
        // Both lists are cleared before super.startCapture, so no image or box from the new
        // session can be present yet to be lost.
        images!!.clear()
        super.startCapture()
    }

    @Throws(IllegalStateException::class, MSCException::class)
    override fun startPreview(listener: PreviewStatusListener) {
        // The torch parameter is set before the base preview starts, so it is in place when the
        // preview begins.
        disableAutoTorch()
        super.startPreview(listener)
    }

    companion object {
        private val TAG = FingerCaptureHandler::class.java.simpleName
        /**
         * Value written to engine parameter 197381 by disableAutoTorch.
         */
        private const val DISABLE_AUTO_TORCH_MSC_PARAM_VALUE = 1
    }
}
