/*
 * Base for capture handlers that adds MSC engine setup, listener slots and timeout analytics to
 * the capture run of its parent handler. Construction derives engine options from the caller's
 * capture options and a plugin-based configuration loader for the given variant. It then lets the
 * subclass register callbacks and analytics before setDatFiles runs with the variant. startCapture
 * starts a duration counter that onCaptureTimeout stops, so a logged timeout event carries the
 * elapsed time and the current attempt from a tracker shared through the companion object.
 * Subclasses receive each timeout as a BiometricInfo describing the modality.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import android.content.Context
import com.dramevik.capturesdk.AssetPluginLoader
import com.dramevik.capturesdk.AttemptTracker
import com.dramevik.capturesdk.CaptureAttempt
import com.dramevik.capturesdk.CaptureEvent
import com.dramevik.capturesdk.CaptureOptionNames
import com.dramevik.capturesdk.DurationCounter
import com.dramevik.capturesdk.EngineParameterApplier
import com.dramevik.capturesdk.LivenessHolder
import com.dramevik.capturesdk.MscOptionsFactory
import com.dramevik.plugin.core.features.ConfigurationPluginLoader
import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.Result
import com.dramevik.smartsdk.analytics.event.CaptureFailure
import com.dramevik.smartsdk.analytics.event.FaceCaptureTimeout
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.BiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureCR2DListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureFeedbackListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureTrackingListener
import morpho.urt.msc.mscengine.MSCEngine

/**
 * The parent receives options built by MscOptionsFactory from captureOptions and a
 * ConfigurationPluginLoader that combines asset plugins, a FeatureConfigurator and the variant;
 * the raw captureOptions are passed to it as well.
 */
abstract class BioCaptureHandler(
    context: Context,
    captureOptions: ICaptureOptions,
    variant: PluginVariant,
) : AbstractCaptureHandler(
    context,
    MscOptionsFactory.create(
        captureOptions,
        ConfigurationPluginLoader(
            AssetPluginLoader(
                context,
            ),
            FeatureConfigurator(),
            variant,
        ),
    ),
    captureOptions,
    EngineParameterApplier(MSCEngine.getInstance()),
), IBioCaptureHandler {

    @JvmField
    var bioCaptureCR2DListener: BioCaptureCR2DListener? = null
    @JvmField
    var captureOptionsIdentifier: Int = 0
    @JvmField
    var bioCaptureFeedbackListener: BioCaptureFeedbackListener? = null
    @JvmField
    var bioCaptureTrackingListener: BioCaptureTrackingListener? = null
    @JvmField
    var durationCounter = DurationCounter()
    @JvmField
    var holder: LivenessHolder = LivenessHolder()

    /**
     * Runs after the fields above are set but before any subclass property initializers, so
     * overrides of addCallbacks and initializeAnalytics must not rely on the subclass's own
     * initialized state.
     */
    init {
        addCallbacks()
        initializeAnalytics()
        setDatFiles(variant)
    }

    abstract fun addCallbacks()

    abstract fun initializeAnalytics()

    /**
     * Ignored once the capture is finished or destroyed. For finger options no event is saved.
     */
    override fun onCaptureTimeout() {
        if (!isFinishedOrDestroyed()) {
            // Stopped before the event is built, so the logged duration ends at the timeout.
            durationCounter.stop()

            val biometricInfo = BiometricInfo()
            val captureOptions = getCaptureOptions()

            // This branch tests the interface, while saveCaptureTimeoutEvent picks the
            // face-specific event only for the FaceCaptureOptions class; other implementations are
            // logged as a generic CaptureFailure.
            if (captureOptions is IFaceCaptureOptions) {
                biometricInfo.setBiometricLocation(BiometricLocation.FACE_FRONTAL)
                biometricInfo.setBiometricModality(BiometricModality.FACE)
                saveCaptureTimeoutEvent()
            } else if (captureOptions is IFingerCaptureOptions) {
                // For a finger mode outside the four checked, location and modality keep whatever
                // a new BiometricInfo starts with.
                if (isFingerCaptureMode((captureOptions as FingerCaptureOptions).bioCaptureMode)) {
                    biometricInfo.setBiometricLocation(BiometricLocation.FINGER_UNKNOWN)
                    biometricInfo.setBiometricModality(BiometricModality.FRICTION_RIDGE)
                }
            } else {
                // Options of any other type are logged first, then reported with unknown location
                // and modality.
                saveCaptureTimeoutEvent()
                biometricInfo.setBiometricLocation(BiometricLocation.UNKNOWN)
                biometricInfo.setBiometricModality(BiometricModality.UNKNOWN)
            }

            // The parent handler handles the timeout first; the subclass hook then receives the
            // filled BiometricInfo.
            super.onCaptureTimeout()
            onCaptureTimeout(biometricInfo)
        }
    }

    /**
     * Subclass hook, called only for a timeout that arrives before the capture is finished or
     * destroyed.
     */
    abstract fun onCaptureTimeout(biometricInfo: IBiometricInfo)

    private fun saveCaptureTimeoutEvent() {
        // Advances the shared attempt before it is read, so the event carries the updated group
        // and number; this runs even when logging is off.
        updateAttemptState()
        val options = captureSettings
        val captureOptionName = CaptureOptionNames.toCaptureOptionName(options)
        val duration = durationCounter.elapsed()
        val currentAttempt = attemptsState.attempt
        val attemptGroupUuid: String = currentAttempt.attemptGroupUuid
        val attemptNumber = currentAttempt.attemptNumber

        val event: CaptureEvent =
            if (options is FaceCaptureOptions) {
                CaptureEvent(
                    EventType.CAPTURE,
                    FaceCaptureTimeout(
                        captureOptionName,
                        options.faceLivenessSecurityLevel,
                        CaptureError.CAPTURE_TIMEOUT.name,
                        Result.FAILURE,
                        duration,
                        attemptGroupUuid,
                        attemptNumber,
                        datFiles,
                    ),
                )
            } else {
                CaptureEvent(
                    EventType.CAPTURE,
                    CaptureFailure(
                        captureOptionName,
                        CaptureError.CAPTURE_TIMEOUT.name,
                        Result.FAILURE,
                        duration,
                        attemptGroupUuid,
                        attemptNumber,
                        datFiles,
                    ),
                )
            }

        // With logging disabled the event is built but dropped.
        if (LoggingManager.enabled) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
    }

    /**
     * A null mode, or any mode other than these four, yields false.
     */
    private fun isFingerCaptureMode(bioCaptureMode: BioCaptureMode?): Boolean =
        bioCaptureMode == BioCaptureMode.FINGERPRINT_LEFT_HAND ||
        bioCaptureMode == BioCaptureMode.FINGERPRINT_RIGHT_HAND ||
        bioCaptureMode == BioCaptureMode.ONE_FINGER ||
        bioCaptureMode == BioCaptureMode.FOUR_FINGERS

    fun resetAttemptState() {
        // Because attemptsState is shared, this resets attempt tracking for every handler, not
        // just this one.
        attemptsState.attempt = CaptureAttempt()
    }

    override fun getCaptureOptions(): ICaptureOptions = captureSettings

    @Throws(IllegalStateException::class, MSCException::class)
    override fun startCapture() {
        // If the parent throws, the counter is never started.
        super.startCapture()
        durationCounter.start()
    }

    override fun setBioCaptureFeedbackListener(bioCaptureFeedbackListener: BioCaptureFeedbackListener?) {
        this.bioCaptureFeedbackListener = bioCaptureFeedbackListener
    }

    override fun setBioTrackingListener(bioCaptureTrackingListener: BioCaptureTrackingListener?) {
        this.bioCaptureTrackingListener = bioCaptureTrackingListener
    }

    override fun setBioCaptureCR2DListener(bioCaptureCR2DListener: BioCaptureCR2DListener?) {
        this.bioCaptureCR2DListener = bioCaptureCR2DListener
    }

    fun updateAttemptState() {
        attemptsState.updateAttempt(captureOptionsIdentifier)
    }

    companion object {
        private const val TAG = "BioCaptureHandler"
        const val DELAYED_TIME_LEFT_KEY: String = "delayTimeLeft"

        /**
         * Held in the companion object, so one tracker serves all handler instances in the process
         * and outlives each of them.
         */
        @JvmField
        var attemptsState: AttemptTracker = AttemptTracker()
    }
}
