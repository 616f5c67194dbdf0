package com.jalravik.mph_bio_sdk.android.sdk.msc.data

import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import java.util.Objects

/**
 * Class which defines all the [ICaptureOptions] specifics to a facial recognition.
 *
 * Usage:<br></br>
 *
 * `FaceCaptureOptions faceCaptureOptions = FaceCaptureOptions();`<br></br>
 *
 *
 * @property seed Seed of the pseudo random generator. A value : 10 allows to have always the same test for a same configuration. -1 means that no specific seed should be used. Default is : -1.
 * @property challengeInterDelay The time interval between two challenges (delay in milliseconds). Defaults to 1500.
 * @see ICaptureOptions
 */
class FaceCaptureOptions : CaptureOptions, IFaceCaptureOptions {

    /**
     * The number of allowed path in CR2D mode path. Defaults to 2.
     */
    private val CR2D_POINTS_NUMBER: Int = 2

    /**
     * The time interval between two challenges (delay in milliseconds). Defaults to 1500.
     */
    private var challengeInterDelay: Int

    /**
     * When using MCS capture on live biometric pictures, CR2D configuration
     * can be set with [Cr2dConfiguration] object.
     * Defaults to [Cr2dConfigurationPath] with 2 paths be used.
     */
    private var cr2dConfiguration: Cr2dConfiguration = Cr2dConfigurationPath(CR2D_POINTS_NUMBER)
        /**
         * Only the constructors can replace the CR2D configuration.
         */
        private set

    /**
     * Seed of the pseudo random generator. A value : 10 allows to have always the same test for a same configuration. -1 means that no specific seed should be used. Default is : -1.
     */
    private var seed: Int = SEED_UNSET

    /**
     * Face liveness mode, null when not set.
     */
    private var liveness: FaceLiveness? = null
        /**
         * Only constructors set liveness; the default constructor leaves it null.
         */
        private set

    /**
     * Face liveness security level. Defaults to [FaceLivenessSecurityLevel.HIGH].
     */
    private var faceLivenessSecurityLevel: FaceLivenessSecurityLevel = FaceLivenessSecurityLevel.HIGH

    /**
     * It used for saving image with given quality. Defaults to 0.8.
     * A null value is rejected.
     */
    private var imageCompressionQuality: Double? = 0.8
        @JvmName("storeImageCompressionQuality")
        set(value) {
            // A null assignment throws NullPointerException and leaves the stored value unchanged.
            field = value!!
        }

    // The Java interface declares accessor methods, which Kotlin properties cannot override.
    override fun getChallengeInterDelay() = challengeInterDelay
    override fun setChallengeInterDelay(challengeInterDelay: Int) { this.challengeInterDelay = challengeInterDelay }
    override fun getCr2dConfiguration() = cr2dConfiguration
    override fun getSeed() = seed
    override fun setSeed(seed: Int) { this.seed = seed }
    override fun getLiveness() = liveness
    override fun getFaceLivenessSecurityLevel() = faceLivenessSecurityLevel
    override fun setFaceLivenessSecurityLevel(level: FaceLivenessSecurityLevel) { faceLivenessSecurityLevel = level }
    override fun getImageCompressionQuality() = imageCompressionQuality

    companion object {
        /**
         * Seed unset constant value.
         */
        const val SEED_UNSET = -1
    }

    /**
     * Default constructor
     */
    constructor() {
        this.challengeInterDelay = 1500
        imageCompressionQuality = 0.8
        // Repeats the property initializers. CR2D_POINTS_NUMBER must stay declared above
        // cr2dConfiguration, since instance initializers run in declaration order.
        cr2dConfiguration = Cr2dConfigurationPath(CR2D_POINTS_NUMBER)
        seed = SEED_UNSET
        faceLivenessSecurityLevel = FaceLivenessSecurityLevel.HIGH
    }

    /**
     * Builds a Facial capture options set from a CR2D configuration
     *
     * @param cr2dConfiguration Capture configuration to set for a CR2D facial capture.
     */
    constructor(cr2dConfiguration: Cr2dConfiguration) : this() {
        // Unlike the default constructor, this path also sets liveness to HIGH.
        this.liveness = FaceLiveness.HIGH
        this.cr2dConfiguration = cr2dConfiguration
    }


    /**
     * Constructor from an [IFaceCaptureOptions].
     * Allows to keep the FaceCaptureOptions specifics configuration specific to an algorithm
     *
     * @param faceCaptureOptions instance of [IFaceCaptureOptions] to get the parameters form.
     */
    constructor(faceCaptureOptions: IFaceCaptureOptions) : super(faceCaptureOptions) {
        imageCompressionQuality = faceCaptureOptions.imageCompressionQuality ?: 0.8
        liveness = faceCaptureOptions.liveness
        seed = faceCaptureOptions.seed
        this.cr2dConfiguration = faceCaptureOptions.cr2dConfiguration
        this.challengeInterDelay = faceCaptureOptions.challengeInterDelay
        this.faceLivenessSecurityLevel = faceCaptureOptions.faceLivenessSecurityLevel
    }

    /**
     * Builds a Facial capture options set from a [FaceLiveness].
     *
     * @param faceLivenessMode FaceLiveness mode to use
     */
    constructor(faceLivenessMode: FaceLiveness) : this() {
        liveness = faceLivenessMode
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object.
     */
    override fun hashCode(): Int {
        var result = 0

        // Only timeout, CR2D mode and path count are hashed, so options differing just in seed,
        // liveness or delay hash alike. Summing makes the order of terms irrelevant.
        result += Objects.hashCode(captureTimeout)
        cr2dConfiguration.run {
            result += Objects.hashCode(mode)
            result += Objects.hashCode(pathCount)
        }
        return result
    }

    /**
     * Image quality parameter. Defaults to 0.8.
     */
    override fun setImageCompressionQuality(quality: Double) {
        // Non-null overload; the property setter also rejects null.
        imageCompressionQuality = quality
    }
}
