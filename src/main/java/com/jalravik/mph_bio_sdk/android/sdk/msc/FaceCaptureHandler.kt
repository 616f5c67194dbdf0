/*
 * Runs a face capture on top of the MSC engine. It registers engine callbacks that turn raw images
 * and parameters into FaceImage results, tracking boxes, feedback codes, CR2D point and path
 * events, and analytics, and it posts listener work onto androidHandler. One callback stores a
 * grayscale image that carries quality and liveness. A later callback builds the color image,
 * takes those values from the grayscale one and reports success. faceCaptureState gathers
 * duration, counters, lighting and attempt data, which feed both the logged capture event and the
 * image maker note. When liveness is on, captureDelayManager gates startCapture, and
 * setBioCaptureFeedbackListener creates the movement detectors that the start and stop paths use.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import android.content.Context
import android.hardware.SensorManager
import android.os.Bundle
import com.dramevik.capturesdk.AmbientLighting
import com.dramevik.capturesdk.MfacsRecordParser
import com.dramevik.capturesdk.CaptureEvent
import com.dramevik.capturesdk.CaptureEventFactory
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.Cr2dEventDispatcher
import com.dramevik.capturesdk.DefaultCaptureOptions
import com.dramevik.capturesdk.EventSink
import com.dramevik.capturesdk.EventThrottler
import com.dramevik.capturesdk.FaceCaptureDataBuilder
import com.dramevik.capturesdk.FaceCaptureResultNotifier
import com.dramevik.capturesdk.FaceMakerNote
import com.dramevik.capturesdk.CaptureDelayLimiter
import com.dramevik.capturesdk.MfacsSummary
import com.dramevik.capturesdk.MovementMonitor
import com.dramevik.capturesdk.TargetPointTracker
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.Result
import com.dramevik.smartsdk.capture.FaceLivenessResult
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.dramevik.smartsdk.sensors.SoftwareRotationProvider
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dConfiguration
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dCurrentPoint
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.BiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.FaceImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.ImageSource
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.Metadata
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoBioTraking
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureFeedbackListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.dramevik.smartsdk.sensors.tools.movement.face.checkFaceMovement
import morpho.urt.msc.mscengine.MSCEngine

open class FaceCaptureHandler @Throws(MSCException::class) constructor(context: Context, options: IFaceCaptureOptions) :
    BioCaptureHandler(context, options, PluginVariant.FACE), IFaceCaptureHandler {
    companion object {
        private const val TAG = "FaceCaptureHandler"
    }

    /**
     * Holds the result listeners. Success iterates them directly, while timeouts, failures and
     * delays go through notifyCaptureFailure.
     */
    private val notifier = FaceCaptureResultNotifier()
    /**
     * Remembers the last current point, the target points and the path index and count, so that
     * CR2D events are posted only when something changes. Its target points are cleared once the
     * capture has stopped.
     */
    private val cr2DCallbackDataHelper = TargetPointTracker()
    @JvmField
    val morphoBiometrics: IBiometricInfo = BiometricInfo().apply {
        setBiometricLocation(BiometricLocation.FACE_FRONTAL)
        setBiometricModality(BiometricModality.FACE)
    }

    /**
     * Set by the image callback and paired with blackWhiteFaceImage in retrieveValidFaceCapture.
     * Both are cleared at the end of every image callback, so a success needs the grayscale image
     * from the result callback to be stored first.
     */
    private var colorFaceImage: FaceImage? = null
    private var blackWhiteFaceImage: FaceImage? = null

    // Collects the data of the current capture for the capture event and the maker note
    private var faceCaptureState: FaceCaptureDataBuilder = FaceCaptureDataBuilder().apply {
        setCaptureOptions(options)
    }

    /**
     * Created in setBioCaptureFeedbackListener. The start and stop paths touch it only while a
     * feedback listener is set, which guarantees it exists by then.
     */
    private lateinit var movementDetector: MovementMonitor

    /**
     * Timeouts go straight to the notifier with an empty Bundle. Unlike onCaptureFailure, this
     * path does not update attempts, log an event or stop the capture.
     */
    override fun onCaptureTimeout(info: IBiometricInfo) {
        notifier.notifyCaptureFailure(CaptureError.CAPTURE_TIMEOUT, info, Bundle())
    }

    init {
        captureOptionsIdentifier = options.hashCode()
        holder.setLiveness(options.liveness)
        // Copied into the state builder so the maker note built on success carries them.
        faceCaptureState.datFiles = datFiles
    }

    /**
     * Runs on androidHandler. Attempts are updated before logging so that the event and the maker
     * note carry the current attempt group and number. The capture is then stopped, which also
     * stops the movement detectors, and the maker note is attached before the listeners are
     * called.
     */
    private fun onCaptureSuccess(image: FaceImage) {
        // Drops results posted after the handler was finished or destroyed.
        if (isFinishedOrDestroyed()) return
        updateCaptureAttempts()
        resetAttemptState()
        logCaptureEvent()
        // cancel movement detector if active
        try {
            stopCapture()
        } catch (ex: MSCException) {
            // ignored
        }
        // Built again after logCaptureEvent's own build, so the maker note reflects the state at
        // this point, including the attempt data just set.
        val captureData = faceCaptureState.build()
        val mfacs = captureData.mfacs
        // Copies only a fixed subset of the record's fields into the summary stored in the maker
        // note.
        val mfacsSummary = MfacsSummary(
            mfacs.res100,
            mfacs.res105,
            mfacs.res108,
            mfacs.res109,
            mfacs.res112,
            mfacs.res113,
            mfacs.res114,
            mfacs.res115,
            mfacs.res150,
            mfacs.res212,
            mfacs.res213,
            mfacs.res214,
            mfacs.res215,
            mfacs.res216
        )
        // The timestamp is taken when success is reported, not when the frame was grabbed.
        image.setMakerNote(FaceMakerNote(
            androidEnvironment.collectMetadata(),
            androidEnvironment.collectDeviceInfo(),
            Calendar.getInstance().time,
            captureData.captureOptions.liveness,
            Result.SUCCESS,
            captureData.captureDuration,
            mfacsSummary,
            captureData.imageCount,
            captureData.phoneMovements,
            captureData.noFaceMovements,
            captureData.ambientLighting,
            captureData.attemptGroupUuid,
            captureData.attemptNumber,
            captureData.captureOptions.faceLivenessSecurityLevel,
            captureData.datFiles
        ))
        for (listener in notifier.listeners) {
            listener.onCaptureSuccess(image)
        }
    }

    /**
     * Same order as success (update attempts, log, stop, notify), except that the attempt state is
     * not reset.
     */
    private fun onCaptureFailure(reason: CaptureError, info: IBiometricInfo) {
        if (isFinishedOrDestroyed()) return
        updateCaptureAttempts()
        logCaptureFailureEvent(reason)
        try {
            stopCapture()
        } catch (ex: MSCException) {
            // ignored
        }
        notifier.notifyCaptureFailure(reason, info, Bundle())
    }

    /**
     * Copies the group UUID and number from the shared companion attemptsState after
     * updateAttemptState. Success, failure and delay paths therefore all log the same bookkeeping.
     */
    private fun updateCaptureAttempts() {
        updateAttemptState()
        faceCaptureState.attemptGroupUuid = BioCaptureHandler.attemptsState.attempt.attemptGroupUuid
        faceCaptureState.attemptNumber = BioCaptureHandler.attemptsState.attempt.attemptNumber
    }

    /**
     * The event is always built from the current state, but it is handed to the logger only while
     * LoggingManager is enabled.
     */
    private fun logCaptureEvent() {
        faceCaptureState.apply {
            val captureEvent =
                CaptureEvent(EventType.CAPTURE, CaptureEventFactory
                    .faceCaptureEvent(Result.SUCCESS, CaptureError.NO_INFO, build()))
            if (LoggingManager.enabled) {
                LoggingManager.logger.setParameter(captureEvent.eventType.eventName, captureEvent.data)
            }
        }
    }

    private fun logCaptureFailureEvent(reason: CaptureError) {
        faceCaptureState.apply {
            val captureEvent =
                CaptureEvent(EventType.CAPTURE, CaptureEventFactory
                    .faceCaptureEvent(Result.FAILURE, reason, build()))
            if (LoggingManager.enabled) {
                LoggingManager.logger.setParameter(captureEvent.eventType.eventName, captureEvent.data)
            }
        }
    }

    /**
     * Device movement reports go through handleDeviceMovementInfo. Rotation comes from the system
     * sensor manager.
     */
    private fun provideMovementDetector(): MovementMonitor {
        return MovementMonitor(handleDeviceMovementInfo(), SoftwareRotationProvider(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager))
    }

    private fun handleBioCaptureInfo(data: BioCaptureInfo) {
        // When the face must come back into the field, the tracking listener first gets an empty
        // list so any drawn box is cleared.
        if (data == BioCaptureInfo.FACE_INFO_COME_BACK_FIELD) {
            bioCaptureTrackingListener?.onTracking(arrayListOf())
        }
        bioCaptureFeedbackListener?.onCaptureInfo(data, Bundle.EMPTY)
    }

    /**
     * Called by the EventThrottler when the face has not moved. The notification and the
     * noFaceMovements count happen only while a feedback listener is set.
     */
    private val faceMovements = object : EventSink {
        override fun onNotMoving() {
            val listener = bioCaptureFeedbackListener
            if (listener != null) {
                listener.onCaptureInfo(BioCaptureInfo.FACE_INFO_NOT_MOVING, Bundle.EMPTY)
                faceCaptureState.noFaceMovements++
            }
        }
    }

    /**
     * Recreated with every call to setBioCaptureFeedbackListener. The CR2D callback feeds it point
     * changes, and device movements refresh its last event time.
     */
    private var faceMovementDetector: EventThrottler? = null

    /**
     * Each device movement is counted, forwarded as feedback, and also refreshes the face
     * throttler's lastEventTime, so device motion counts as recent activity.
     */
    private fun handleDeviceMovementInfo(): (data: BioCaptureInfo) -> Unit = { data: BioCaptureInfo ->
        if (bioCaptureFeedbackListener != null) {
            faceCaptureState.phoneMovements++
            bioCaptureFeedbackListener!!.onCaptureInfo(data, Bundle.EMPTY)
            faceMovementDetector!!.lastEventTime = System.currentTimeMillis()
        }
    }

    /**
     * Called from every tracking callback, so the monitor is started only when it is inactive, and
     * a face movement check is launched only while the throttler is not throttled.
     */
    private fun startMovementDetector() {
        if (bioCaptureFeedbackListener != null) {

            if (!movementDetector.isActive) {
                movementDetector.start()
            }

            // face movement detection is only used in CR2D mode
            if (isCR2DMode() && !faceMovementDetector!!.isThrottled) {
                faceMovementDetector!!.scope.launch { faceMovementDetector!!.checkFaceMovement() }
            }
        }
    }

    /**
     * Tears the rotation provider down step by step: unregister the sensor listener, cancel and
     * close the channel, then mark it uninitialized so a later start can set it up again. If the
     * monitor is active while the provider is still uninitialized, a plain Exception is thrown.
     */
    private fun stopMovementDetector() {
        if (bioCaptureFeedbackListener != null) {
            if (movementDetector.isActive) {
                movementDetector.isActive = false
                val rotationProvider = movementDetector.rotationProvider
                if (rotationProvider.state == SoftwareRotationProvider.State.UNINITIALIZED) {
                    throw Exception("rotationChannel was not created")
                }
                rotationProvider.sensorManager.unregisterListener(rotationProvider.rotationListener)
                rotationProvider.rotationChannel.cancel()
                rotationProvider.rotationChannel.close()
                rotationProvider.state = SoftwareRotationProvider.State.UNINITIALIZED
            }
            // Clears the throttled flag and cancels the throttler scope's context, which stops any
            // running face movement check.
            if (faceMovementDetector!!.isThrottled) {
                faceMovementDetector!!.isThrottled = false
                faceMovementDetector!!.scope.coroutineContext.cancel()
            }
        }
    }

    /**
     * Never returns false. Options of any other type raise IllegalArgumentException, which
     * startPreview's outer catch absorbs.
     */
    private fun checkCompatibilityMode(options: ICaptureOptions): Boolean {
        return if (options is IFaceCaptureOptions) {
            true
        } else {
            throw IllegalArgumentException("CaptureOptions are not from type IFaceCaptureOptions")
        }
    }

    /**
     * CR2D mode means face options with a non-null cr2dConfiguration. It gates the CR2D callback
     * and the face movement check.
     */
    private fun isCR2DMode(): Boolean {
        return (captureOptions is IFaceCaptureOptions &&
                (captureOptions as IFaceCaptureOptions).cr2dConfiguration != null)
    }

    /**
     * Registers six engine callbacks. Each returns early unless the capture is started and the
     * engine instance exists, and listener calls are posted to androidHandler.
     */
    override fun addCallbacks() {
        // Image callback: updates the duration, wraps the engine image as the color FaceImage and
        // reports success when a grayscale companion is stored.
        MSCEngine.getInstance().RegisterCallback(274434) {
            if (!isStarted()) return@RegisterCallback
            if (MSCEngine.getInstance() == null) return@RegisterCallback
            durationCounter.update()
            faceCaptureState.captureDuration  = durationCounter.elapsed()
            // With no image, the callback returns before the stored images are cleared, so a
            // stored grayscale image is kept for the next frame.
            val rawImage = MSCEngine.getInstance().GetImageParameter(197894) ?: return@RegisterCallback
            val colorSpace = rawImage.colorSpace
            val imageColorSpace = ImageUtils.getColorSpace(colorSpace)
            var mscImage: Image
            // Converts the raw data. If the conversion throws anything, it falls back to an image
            // of the mapped color space that wraps the raw bytes unchanged.
            try {
                mscImage = ImageUtils.RAWToRAW(
                    rawImage.data.data,
                    colorSpace,
                    rawImage.width,
                    rawImage.height,
                    rawImage.stride,
                    rawImage.resolutionDPI
                )
            } catch (ignore: Exception) {
                mscImage = CaptureUtils.createImage(
                    imageColorSpace,
                    rawImage.width,
                    rawImage.height,
                    rawImage.stride,
                    rawImage.resolutionDPI
                )
                mscImage.buffer = rawImage.data.data
            }
            val buffer = MSCEngine.getInstance().GetBufferParameter(208949)
            // A missing metadata buffer becomes an empty byte array.
            val metaData = Metadata(if (buffer != null) buffer.data else byteArrayOf(), DefaultCaptureOptions())
            colorFaceImage = FaceImage(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE, mscImage, metaData)
            colorFaceImage!!.source = ImageSource.CAMERA

            val image = retrieveValidFaceCapture()
            if (image != null) {
                // Each successful capture records exactly one image.
                faceCaptureState.imageCount = 1
                androidHandler.post {
                    // With liveness on, the success is recorded as "S" in the delay limiter before
                    // the listeners run.
                    if (mscOptions.hasLiveness()) {
                        captureDelayManager.recordAttempt("S")
                    }
                    onCaptureSuccess(image)
                }
            }
            // Cleared whether or not a result was found, so each pairing covers a single color
            // frame.
            colorFaceImage = null
            blackWhiteFaceImage = null
        }
        // Result callback: it continues only for one action value, stores metadata, checks
        // liveness, and keeps the grayscale FaceImage for the image callback to pick up.
        MSCEngine.getInstance().RegisterCallback(274433) {
            if (!isStarted()) return@RegisterCallback
            if (MSCEngine.getInstance() == null) return@RegisterCallback
            durationCounter.update()
            faceCaptureState.captureDuration  = durationCounter.elapsed()
            val action = MSCEngine.getInstance().GetInt32Parameter(197892)
            if (action != 8193) return@RegisterCallback
            val rawImage = MSCEngine.getInstance().GetImageParameter(197894)
            val liveness = MSCEngine.getInstance().GetInt32Parameter(197899)
            val buffer = MSCEngine.getInstance().GetBufferParameter(208949)
            // Metadata is stored before the liveness check, so failed attempts keep it as well.
            if (buffer != null && buffer.data != null) {
                dataCollector.storeMetadata(buffer.data)
            }
            // With liveness on, a raw value of 0 records an "F" attempt and fails with
            // LIVENESS_CHECK. The stop and the failure run later on androidHandler.
            if (mscOptions.hasLiveness() && liveness == 0) {
                captureDelayManager.recordAttempt("F")
                stopCaptureWithFailure("Capture error", CaptureError.LIVENESS_CHECK)
                return@RegisterCallback
            }
            if (rawImage == null) {
                stopCaptureWithFailure("Failed to stop capture", CaptureError.BAD_CAPTURE_FACE)
                return@RegisterCallback
            }
            val colorSpace = rawImage.colorSpace
            val imageColorSpace = ImageUtils.getColorSpace(colorSpace)
            val quality = MSCEngine.getInstance().GetInt32Parameter(197895)
            val mscImage: Image = try {
                ImageUtils.RAWToRAW(
                    rawImage.data.data,
                    colorSpace,
                    rawImage.width,
                    rawImage.height,
                    rawImage.stride,
                    rawImage.resolutionDPI
                )
            } catch (ignore: Exception) {
                val img = CaptureUtils.createImage(imageColorSpace, rawImage.width, rawImage.height, rawImage.stride, rawImage.resolutionDPI)
                img.buffer = rawImage.data.data
                img
            }
            val metaData = Metadata(if (buffer != null) buffer.data else byteArrayOf(), DefaultCaptureOptions())
            val faceImage = FaceImage(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE, mscImage, metaData)
            // Stored only. No result is reported from this callback.
            blackWhiteFaceImage = faceImage
            faceImage.also {
                it.imageQuality = quality
                // Maps the raw values -1, 0, 1 and 2 to UNKNOWN, FAKE, LIVE and NO_DECISION. Any
                // other value throws out of the callback.
                it.livenessResult = when (liveness) {
                    -1 -> { FaceLivenessResult.UNKNOWN }
                    0 -> { FaceLivenessResult.FAKE }
                    1 -> { FaceLivenessResult.LIVE }
                    2 -> { FaceLivenessResult.NO_DECISION }
                    else -> { throw IllegalArgumentException("$liveness MSC liveness is not supported") }
                }
                it.source = ImageSource.CAMERA
            }
        }
        // Tracking callback: it starts the movement detectors on every call, then turns the two
        // corner points into a face box.
        MSCEngine.getInstance().RegisterCallback(274437) {
            if (!isStarted()) return@RegisterCallback
            if (MSCEngine.getInstance() == null) return@RegisterCallback
            this.startMovementDetector()
            val xRight = MSCEngine.getInstance().GetDoubleParameter(208900).toInt()
            val yRight = MSCEngine.getInstance().GetDoubleParameter(208901).toInt()
            val xLeft = MSCEngine.getInstance().GetDoubleParameter(208898).toInt()
            val yLeft = MSCEngine.getInstance().GetDoubleParameter(208899).toInt()
            val imageWidth = MSCEngine.getInstance().GetInt32Parameter(198152)
            val imageHeight = MSCEngine.getInstance().GetInt32Parameter(198153)
            val traking = arrayListOf<MorphoBioTraking>()
            // An xRight of 0 means no face, but the empty list is still posted so the listener
            // clears its box. For example, corners (100,200) and (300,450) give a box at (100,200)
            // of width 200 and height 250.
            if (xRight != 0) {
                traking.add(
                    MorphoBioTraking(BiometricLocation.FACE_FRONTAL,
                        BiometricModality.FACE, xLeft, yLeft,
                        xRight - xLeft, yRight - yLeft, imageWidth, imageHeight)
                )
            }
            if (bioCaptureTrackingListener != null) {
                androidHandler.post(Runnable {
                    bioCaptureTrackingListener!!.onTracking(traking)
                })
            }
        }
        // Feedback callback. Codes with no matching enum make getEnum or valueOf throw inside the
        // posted runnable, and they are swallowed there.
        MSCEngine.getInstance().RegisterCallback(274441) {
            if (!isStarted()) return@RegisterCallback
            if (MSCEngine.getInstance() == null) return@RegisterCallback
            val code = MSCEngine.getInstance().GetInt32Parameter(208903)
            androidHandler.post(Runnable {
                try {
                    handleBioCaptureInfo(BioCaptureInfo.valueOf(BioCaptureInfo.getEnum(code)!!))
                } catch (e: Exception) {
                    // feedback code not supported
                }
            })
        }
        // CR2D callback: it posts current point, target point and path events, each only when its
        // values change.
        MSCEngine.getInstance().RegisterCallback(274443) {
            if (!isStarted()) return@RegisterCallback
            if (MSCEngine.getInstance() == null) return@RegisterCallback
            if (!isCR2DMode()) return@RegisterCallback
            val engine = MSCEngine.getInstance()

            val imageWidth = MSCEngine.getInstance().GetInt32Parameter(198152)

            val pathCount = engine.GetInt32Parameter(208906)
            val targetCount = engine.GetInt32Parameter(208907)
            val targetX = engine.GetInt32Parameter(208913)
            val targetY = engine.GetInt32Parameter(208914)
            val targetZ = engine.GetInt32Parameter(208915)
            val x = engine.GetInt32Parameter(208910)
            val y = engine.GetInt32Parameter(208911)
            val targetIndex = engine.GetInt32Parameter(208912)
            val currentPathIndex = engine.GetInt32Parameter(208918)
            val showTarget = engine.GetInt32Parameter(208916) != 0
            val showCurrent = engine.GetInt32Parameter(208917) != 0

            // x coordinates are mirrored horizontally
            val currentX = imageWidth - x
            // The target is mirrored like the current point. For example, with imageWidth 720, a
            // raw x of 200 becomes 520.
            val mirroredTargetX = imageWidth - targetX


            // The throttler sees activity only when the raw, unmirrored point moves by at least 50
            // on either axis. For example, last (100,100) and new (130,160) give a y difference of
            // 60, so the new point and time are recorded.
            faceMovementDetector?.let {
                val newCounts = Pair(x, y)
                val movedEnough = abs(it.lastCounts.first - newCounts.first) >= 50 ||
                        abs(it.lastCounts.second - newCounts.second) >= 50
                if (movedEnough) {
                    it.lastCounts = newCounts
                    it.lastEventTime = System.currentTimeMillis()
                }
            }

            val currentPoint = cr2DCallbackDataHelper.currentPoint

            var shouldSend = false
            // The current point is posted on the first call and afterwards only when its x, y or
            // visibility changes.
            if (currentPoint == null) {
                cr2DCallbackDataHelper.currentPoint = Cr2dCurrentPoint(currentX, y, showCurrent)
                shouldSend = true
            } else if (currentPoint.x != currentX || currentPoint.y != y || currentPoint.shouldDisplay() != showCurrent) {
                cr2DCallbackDataHelper.currentPoint = Cr2dCurrentPoint(currentX, y, showCurrent)
                shouldSend = true
            }
            if (shouldSend) {
                val cr2DEventDispatcher = Cr2dEventDispatcher(Cr2dCurrentPoint(currentX, y, showCurrent), bioCaptureCR2DListener)
                androidHandler.post(cr2DEventDispatcher)
            }

            // The target counts as reached when its index equals the target count.
            var isOverTarget = targetIndex == targetCount

            // The tracker decides whether the target changed, and its lastTargetPoint is what gets
            // dispatched.
            shouldSend = cr2DCallbackDataHelper.updateTargetPoint(
                mirroredTargetX,
                targetY,
                targetZ,
                showTarget,
                targetIndex,
                isOverTarget
            )
            if (shouldSend) {
                val cr2DEventDispatcher = Cr2dEventDispatcher(cr2DCallbackDataHelper.lastTargetPoint, bioCaptureCR2DListener)
                androidHandler.post(cr2DEventDispatcher)
            }
            shouldSend = false

            // A path update is posted when either the path index or the path count differs from
            // the remembered pair, and the new pair is then remembered.
            if (cr2DCallbackDataHelper.previousIndex != currentPathIndex || cr2DCallbackDataHelper.lastIndex != pathCount) {
                shouldSend = true
                cr2DCallbackDataHelper.lastIndex = pathCount
                cr2DCallbackDataHelper.previousIndex = currentPathIndex
            }


            if (shouldSend) {
                val cr2DPathUpdateEventDispatcher = Cr2dEventDispatcher(bioCaptureCR2DListener, currentPathIndex, pathCount)
                androidHandler.post(cr2DPathUpdateEventDispatcher)
            }
        }
        // Analytics callback: ambient lighting is derived from three record fields, the record is
        // kept for the maker note summary, and the raw bytes go to the data collector.
        MSCEngine.getInstance().RegisterCallback(274442) {
            if (!isStarted()) return@RegisterCallback
            if (MSCEngine.getInstance() == null) return@RegisterCallback
            val buffer = MSCEngine.getInstance().GetBufferParameter(208909)
            if (buffer != null) {
                val rawData = buffer.data
                val mfacsRecord = MfacsRecordParser.parse(rawData)
                faceCaptureState.ambientLighting = AmbientLighting.of(mfacsRecord.res209, mfacsRecord.res210, mfacsRecord.res211)
                faceCaptureState.mfacs = mfacsRecord
                dataCollector.storeFaceAnalytics(rawData)
            }
        }
    }

    /**
     * A null configuration leaves the engine untouched. Otherwise CR2D is enabled and the mode is
     * set. Ordinals 1 and 4 also send the path count, 2 and 5 send the fixed normalized target,
     * and other modes send nothing more.
     */
    private fun prepareCR2D(cr2dConfig: Cr2dConfiguration?) {
        if (cr2dConfig != null) {
            // enable CR2D mode on core
            mscSetInt32Parameter(208920, 1)
            mscSetInt32Parameter(208919, cr2dConfig.mode.mscValue)

            when (cr2dConfig.mode.ordinal) {
                1, 4 -> {
                    mscSetInt32Parameter(208906, cr2dConfig.pathCount)
                }
                2, 5 -> {
                    mscSetInt32Parameter(208921, cr2dConfig.targetFixedNormalizedX)
                    mscSetInt32Parameter(208922, cr2dConfig.targetFixedNormalizedY)
                }
                else -> {}
            }
        }
    }

    /**
     * The seed is sent to the engine only when it differs from SEED_UNSET.
     */
    private fun applySeed(options: IFaceCaptureOptions){
        if (options.seed != FaceCaptureOptions.SEED_UNSET){
            mscSetInt32Parameter(208948, options.seed)
        }
    }

    @Throws(IllegalStateException::class, MSCException::class)
    override fun startCapture() {
        // With liveness on and no attempts left, the capture is not started. A CAPTURE_DELAYED
        // failure is reported instead. Without liveness, the limiter is not consulted.
        if (mscOptions.hasLiveness() && captureDelayManager.getRemainingAttempts() < 1) {
            onCaptureDelay()
        } else {
            super.startCapture()
        }
    }

    @Throws(IllegalStateException::class, MSCException::class)
    override fun stopCapture() {
        // The base stop runs first, then the movement detectors are stopped. Target points are
        // cleared only if the base class reports the capture as stopped.
        super.stopCapture()
        stopMovementDetector()
        if (isStopped()) {
            cr2DCallbackDataHelper.targetPoints.clear()
        }
    }

    @Throws(IllegalStateException::class, MSCException::class)
    override fun startPreview(listener: PreviewStatusListener) {
        try {
            if (checkCompatibilityMode(captureSettings)) {
                val captureSettings = captureSettings
                if(captureSettings is IFaceCaptureOptions){
                    try {
                        applySeed(captureSettings)
                        prepareCR2D(captureSettings.cr2dConfiguration)
                    }catch (ex: MSCException){
                        // CR2D preparation failed, the preview is started anyway
                    }
                }
            }
            // This runs even when the seed or CR2D setup failed. If the cast fails, both this
            // write and the next are skipped.
            mscSetInt32Parameter(208908, (captureSettings as IFaceCaptureOptions).challengeInterDelay)
            mscSetInt32Parameter(197383, 1)
        } catch (ex: java.lang.Exception) {
            // the preview is started anyway
        }
        super.startPreview(listener)
    }

    override fun getMaxCapturesBeforeDelay(): Int {
        return captureDelayManager.captureDelayPolicy.maxCapturesBeforeDelay
    }

    /**
     * Replaces the policy with a copy that differs only in the maximum number of captures.
     */
    override fun setMaxCapturesBeforeDelay(maxCaptures: Int) {
        val currentPolicy = captureDelayManager.captureDelayPolicy
        captureDelayManager.captureDelayPolicy = currentPolicy.copy(maxCapturesBeforeDelay = maxCaptures)
    }

    /**
     * The new array is applied only when it is non-empty and every value is at least 0. For
     * example, [0, 5000, -1] is ignored and the current policy stays.
     */
    override fun setTimeCaptureDelayArray(timeCaptureDelayArray: List<Long>) {
        val allNonNegative = timeCaptureDelayArray.all { it >= 0 }
        if(timeCaptureDelayArray.isNotEmpty() && allNonNegative) {
            val currentPolicy = captureDelayManager.captureDelayPolicy
            captureDelayManager.captureDelayPolicy = currentPolicy.copy(
                timeCaptureDelayArray = timeCaptureDelayArray

            )
        }
    }

    override fun captureAttemptsLeft(): Int {
        return captureDelayManager.getRemainingAttempts()
    }

    override fun timeToUnlock(): Long {
        return captureDelayManager.getRemainingDelay()
    }

    /**
     * Returns the constant -1. The delay limiter is the source for these values, through
     * captureAttemptsLeft and timeToUnlock.
     */
    @Deprecated("This method is not applicable")
    override fun getTotalNumberOfCapturesBeforeDelay(): Int {
        return -1
    }

    @Deprecated("This method is not applicable")
    override fun getLivenessDelayCounter(): Int {
        return -1
    }

    @Deprecated("This method is not applicable")
    override fun getLivenessCaptureAttempts(): Int {
        return -1
    }

    override fun initializeAnalytics() {
        LoggingManager.send()
    }

    /**
     * Updates attempts and logs this like a failure, but no capture is running to stop. The Bundle
     * carries the remaining delay under DELAYED_TIME_LEFT_KEY.
     */
    private fun onCaptureDelay() {
        updateCaptureAttempts()
        val reason = CaptureError.CAPTURE_DELAYED
        logCaptureFailureEvent(reason)
        notifier.notifyCaptureFailure(reason, morphoBiometrics, Bundle().apply {
            putLong(DELAYED_TIME_LEFT_KEY, captureDelayManager.getRemainingDelay())
        })
    }

    // Tracks the capture attempts and the delay before the next capture
    private var captureDelayManager: CaptureDelayLimiter = CaptureDelayLimiter(context)

    /**
     * Adds to the notifier's listeners. Earlier listeners stay registered.
     */
    override fun setFaceCaptureResultListener(listener: FaceCaptureResultListener) {
        notifier.listeners.add(listener)
    }

    /**
     * Each call replaces both detectors, including with a null listener. A non-null listener
     * therefore always has a movementDetector ready for the start and stop paths.
     */
    override fun setBioCaptureFeedbackListener(bioCaptureFeedbackListener: BioCaptureFeedbackListener?) {
        super.setBioCaptureFeedbackListener(bioCaptureFeedbackListener)
        movementDetector = provideMovementDetector()
        faceMovementDetector = EventThrottler(faceMovements)
    }

    /**
     * Returns the color image only when a grayscale image in Y8 or Y16LE exists. The color image
     * takes that image's quality and liveness and is stored by the data collector before it is
     * returned.
     */
    private fun retrieveValidFaceCapture(): FaceImage? {
        if (colorFaceImage == null) {
            return null
        }
        if (blackWhiteFaceImage != null &&
            (blackWhiteFaceImage!!.colorSpace == ColorSpace.Y8 ||
                    blackWhiteFaceImage!!.colorSpace == ColorSpace.Y16LE)
        ) {

            colorFaceImage!!.imageQuality = blackWhiteFaceImage!!.imageQuality
            colorFaceImage!!.livenessResult = blackWhiteFaceImage!!.livenessResult
            dataCollector.storeImages(colorFaceImage!!)
            return colorFaceImage
        }
        return null
    }

    private fun stopCaptureWithFailure(message: String, captureError: CaptureError) {
        // Posted so that the stop and the failure run on androidHandler, in the same place as the
        // other listener work.
        androidHandler.post(Runnable {
                try {
                    stopCapture()
                } catch (ex: MSCException) {
                    // ignored
                }
                onCaptureFailure(captureError, morphoBiometrics)
            })
    }
}
