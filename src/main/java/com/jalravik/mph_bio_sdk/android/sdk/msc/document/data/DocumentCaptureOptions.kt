/*
 * Holds the parameters for a document capture on top of the shared capture options, read and
 * written through the document options interface. The no-argument constructor fills in defaults
 * for capture mode, rectification, acquisition mode and minimum DPI. Setters store values as
 * given, except the DPI setter, which enforces a range. The static factory never returns options:
 * after loading the configuration file it throws FeatureNotInConfigException.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data

import android.content.Context
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.FeatureNotInConfigException
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureModeConfiguration
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import java.util.Objects

/**
 * Class used for document capture configuration parameters.
 */
open class DocumentCaptureOptions : CaptureOptions, IDocumentCaptureOptions {
    private var cameraFocusArea: CameraFocusArea? = null
    private var stillShootEnable: Boolean = false

    /**
     * Default used when no setter runs; setImageCompressionQuality stores any Double without
     * checking its range.
     */
    private var imageCompressionQuality = 0.8
    private var captureMode: DocumentCaptureMode? = null
    private var rectification: Rectification? = null
    private var acquisitionMode: AcquisitionMode? = null
    /**
     * Stays 0 until the no-argument constructor sets 360 or setMinDPI stores a value from 1 to
     * 400.
     */
    private var minDPI = 0

    @Deprecated("")
    override fun getCameraFocusArea() = cameraFocusArea

    override fun getDocumentAcquisitionMode() = acquisitionMode

    override fun getDocumentCaptureMode() = captureMode

    override fun getImageCompressionQuality() = imageCompressionQuality

    override fun getMinDPI() = minDPI

    override fun getRectification() = rectification

    /**
     * Sums the hashes of five values. Camera focus area, rectification and minimum DPI are left
     * out, so options that differ only in those produce the same hash.
     */
    override fun hashCode() = Objects.hashCode(getDocumentCaptureMode()) +
            Objects.hashCode(isSingleShootCaptureEnabled()) +
            Objects.hashCode(getDocumentAcquisitionMode()) +
            Objects.hashCode(getCaptureTimeout()) +
            Objects.hashCode(getImageCompressionQuality())

    override fun isSingleShootCaptureEnabled() = stillShootEnable

    override fun setAcquisitionMode(value: AcquisitionMode) {
        acquisitionMode = value
    }

    @Deprecated("")
    override fun setCameraFocusArea(value: CameraFocusArea?) {
        cameraFocusArea = value
    }

    override fun setDocumentCaptureMode(value: DocumentCaptureModeConfiguration) {
        // Stores only the mode that the configuration object produces, so getDocumentCaptureMode
        // returns that DocumentCaptureMode and not the configuration.
        captureMode = value.provideCaptureMode()
    }

    override fun setImageCompressionQuality(value: Double) {
        imageCompressionQuality = value
    }

    override fun setMinDPI(value: Int) {
        // Both bounds are inclusive: 1 and 400 pass, while 0 or 401 throw and leave the previous
        // minDPI unchanged.
        if (value < 1 || value > 400) {
            throw IllegalArgumentException(
                    String.format("Invalid dpi value. It must be between %s and %s", 1, 400))
        }
        minDPI = value
    }

    override fun setRectification(value: Rectification) {
        rectification = value
    }

    override fun disableSingleShootCapture() {
        stillShootEnable = false
    }

    override fun enableSingleShootCapture() {
        stillShootEnable = true
    }

    companion object {
        @JvmStatic
        fun createFromConfigurationFile(context: Context, configFileName: String): IDocumentCaptureOptions {
            val fileReader = CaptureUtils.createConfiguration(context, configFileName)
            // Loading runs before the throw, so any exception raised by loadConfig propagates
            // instead of FeatureNotInConfigException.
            fileReader.loadConfig()
            // Document capture is not part of the configuration
            throw FeatureNotInConfigException(IDocumentCaptureOptions::class.java.name)
        }
    }

    /**
     * Runs the base no-argument constructor first; stillShootEnable, imageCompressionQuality and
     * cameraFocusArea keep their declared values of false, 0.8 and null.
     */
    constructor() : super() {
        captureMode = DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM
        rectification = Rectification.ENABLE
        acquisitionMode = AcquisitionMode.ACQUISITION_LOW_SPEED_HIGH_QUALITY
        minDPI = 360
    }

    /**
     * Constructor to duplicate document capture options.
     *
     * @param captureOptions
     * - [CaptureOptions] the instance to be duplicated.
     */
    constructor(captureOptions: ICaptureOptions?) : super(captureOptions)
}
