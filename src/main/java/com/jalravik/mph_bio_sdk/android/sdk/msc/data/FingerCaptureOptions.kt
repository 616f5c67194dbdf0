package com.jalravik.mph_bio_sdk.android.sdk.msc.data

import android.content.Context
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.ConfigurationFormatException
import com.dramevik.capturesdk.ConfigurationIntegrityException
import com.dramevik.capturesdk.ConfigurationLoadException
import com.dramevik.capturesdk.ConfigurationParseException
import com.dramevik.capturesdk.FeatureNotInConfigException
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IBiometricReference
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FingerLiveness
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Objects
import org.apache.commons.codec.DecoderException

/**
 * Default [IFingerCaptureOptions] implementation.
 *
 * @property bioCaptureMode capture mode of a finger capture.
 * @property biometricReference list of finger template used for any one to one matching during a finger capture.
 * @property imageCompressionQuality used for saving image with given quality.
 * @property torch torch state, set to [Torch.ON] by every constructor.
 * @property threshold Allows to define the required level of security that the capture has to reach
 * before tagging the score as a good score. Defaults to 3500.
 *
 * @property numberOfFingers defines the expected number of fingers to capture in the frame. Depending on the biocapture mode, the value is ignored.
 * @see IFingerCaptureOptions
 */
open class FingerCaptureOptions : CaptureOptions, IFingerCaptureOptions {
    /**
     * Defines the expected number of fingers to capture in the frame. Depending on the biocapture mode, the value is ignored.
     */
    private var numberOfFingers: Int = 0
        @JvmName("storeNumberOfFingers")
        set(value) {
                // In ONE_FINGER mode any count is stored as 1; assigning 4 stores 1.
                field = if (bioCaptureMode == BioCaptureMode.ONE_FINGER) {
                    1
                } else {
                    value
                }

        }

    /**
     * Allows to define the required level of security that the capture has to reach
     * before tagging the score as a good score.
     * Default value: 3500.
     */
    private var threshold: Long = 3500L

    /**
     * Liveness mode of the finger capture.
     * Defaults to [FingerLiveness.LOW].
     */
    private var liveness: FingerLiveness = FingerLiveness.LOW

    /**
     * capture mode of a finger capture.
     * Set to [BioCaptureMode.FOUR_FINGERS] by the default constructor.
     */
    private var bioCaptureMode: BioCaptureMode? = null
        @JvmName("storeBioCaptureMode")
        set(value) {
            if (value == BioCaptureMode.ONE_FINGER) {
                // Runs before the field changes, so the numberOfFingers setter still sees the old
                // mode; it stores 1 anyway since 1 is passed. Leaving ONE_FINGER later keeps the
                // count at 1.
                numberOfFingers = 1
            }
            field = value
        }

    /**
     * list of finger template used for any one to one matching during a finger capture.
     */
    private var biometricReference: IBiometricReference? = null

    // The Java interface declares accessor methods, which Kotlin properties cannot override.
    override fun getNumberOfFingers() = numberOfFingers
    override fun setNumberOfFingers(numberOfFingers: Int) { this.numberOfFingers = numberOfFingers }
    override fun getThreshold() = threshold
    override fun setThreshold(threshold: Long) { this.threshold = threshold }
    override fun getLiveness() = liveness
    override fun setLiveness(liveness: FingerLiveness) { this.liveness = liveness }
    override fun getBioCaptureMode() = bioCaptureMode
    override fun setBioCaptureMode(bioCaptureMode: BioCaptureMode?) { this.bioCaptureMode = bioCaptureMode }
    override fun getBiometricReference() = biometricReference
    override fun setBiometricReference(biometricReference: IBiometricReference?) { this.biometricReference = biometricReference }

    companion object {
        /**
         * Loads the given configuration from the DAT. Finger capture options are not read from it,
         * so a [FeatureNotInConfigException] is always thrown.
         *
         * @param context android context
         * @param name configuration name
         */
        @JvmStatic
        @Throws(
            ConfigurationLoadException::class,
            FeatureNotInConfigException::class,
            ConfigurationParseException::class,
            ConfigurationIntegrityException::class,
            ConfigurationFormatException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            DecoderException::class
        )
        fun createFromConfigurationFile(context: Context, name: String): IFingerCaptureOptions {

            CaptureUtils.createConfiguration(context, name).run {
                // Loading runs first so load, parse, integrity and format errors surface before
                // the final throw.
                val configuration = this.loadConfig()
                // A null config throws NullPointerException.
                Objects.requireNonNull(configuration.config)
                Objects.requireNonNull(configuration.config)

                // Always reached: this method never returns options.
                throw FeatureNotInConfigException(IFingerCaptureOptions::class.java.name)
            }
        }
    }

    /**
     * Default constructor
     */
    constructor() {
        bioCaptureMode = BioCaptureMode.FOUR_FINGERS
        // Mode is set first; 4 is kept because the mode is not ONE_FINGER.
        numberOfFingers = 4
        this.keepTorchOn()
    }

    /**
     * Builds a Finger capture options set from an algorithm type
     *
     * @param bioCaptureMode bioCapture mode
     */
    constructor(bioCaptureMode: BioCaptureMode) {
        this.bioCaptureMode = bioCaptureMode
        if (bioCaptureMode == BioCaptureMode.ONE_FINGER) {
            // For other modes numberOfFingers keeps its default of 0.
            numberOfFingers = 1
        }
        this.keepTorchOn()
    }

    /**
     * Constructor from an [ICaptureOptions].
     * Allow to keep the FingerCaptureOptions specifics configuration specific to an algorithm
     *
     * @param options instance of ICaptureOptions to get the parameters form.
     */
    constructor(options: ICaptureOptions) : super(options) {
        (options as? IFingerCaptureOptions)?.run {
            this@FingerCaptureOptions.biometricReference = this.biometricReference
            // Mode is copied before the count so a ONE_FINGER source still forces the count to 1.
            // A source that is not IFingerCaptureOptions copies none of these: mode stays null,
            // count 0, liveness LOW.
            this@FingerCaptureOptions.bioCaptureMode = this.bioCaptureMode
            this@FingerCaptureOptions.numberOfFingers = this.numberOfFingers
            this@FingerCaptureOptions.liveness = this.liveness
        }
        // Set last, so the torch is ON whatever the base copy left.
        this.keepTorchOn()
    }

    private fun keepTorchOn() {
        setTorch(Torch.ON)
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object.
     */
    override fun hashCode(): Int {
        // Threshold, finger count and reference are not hashed, so options differing only in those
        // hash alike.
        return Objects.hashCode(bioCaptureMode) +
            Objects.hashCode(liveness) +
            Objects.hashCode(captureTimeout)
    }
}
