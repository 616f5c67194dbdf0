package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results

import androidx.annotation.FloatRange
import com.dramevik.capturesdk.ExifMetadataWriter
import com.dramevik.capturesdk.FaceCaptureResult
import com.dramevik.capturesdk.RawToJpegConverter
import com.dramevik.smartsdk.capture.FaceLivenessResult
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality

@Suppress("PrivatePropertyName")
class FaceImage : MorphoImage {

    /**
     * Default quality on the 0 to 1 scale. It is lower than the 0.9 that MorphoImage.toJPEG()
     * uses.
     */
    private val COMPRESSION_QUALITY = 0.8f
    private var faceMakerNote: FaceCaptureResult? = null
    /**
     * Starts as FAKE, so an image whose result is never assigned reads as not live.
     */
    var livenessResult: FaceLivenessResult = FaceLivenessResult.FAKE


    /**
     *metadata face image metadata
     */
    val metadata: Metadata

    /**
     * Instantiates a new Face image.
     *
     * @param biometricLocation the biometric location
     * @param biometricModality the biometric modality
     * @param buffer the buffer
     * @param stride stride
     * @param width image width
     * @param height image height
     * @param colorSpace color space
     * @param resolution resolution
     * @param metadata metadata
     */
    constructor(
        biometricLocation: BiometricLocation,
        biometricModality: BiometricModality,
        buffer: ByteArray,
        stride: Int,
        width: Int,
        height: Int,
        colorSpace: ColorSpace,
        resolution: Float,
        metadata: Metadata
    ) : super(
        biometricLocation,
        biometricModality,
        buffer,
        stride,
        width,
        height,
        colorSpace,
        resolution
    ) {
        this.metadata = metadata
    }

    /**
     * Instantiates a new Face image.
     *
     * @param biometricLocation the biometric location
     * @param biometricModality the biometric modality
     * @param image image
     * @param metadata metadata
     */
    constructor(
        biometricLocation: BiometricLocation,
        biometricModality: BiometricModality,
        image: Image,
        metadata: Metadata
    ) : this(
        biometricLocation,
        biometricModality,
        image.buffer,
        image.stride(),
        image.width(),
        image.height(),
        image.colorSpace(),
        image.resolutionDPI(),
        metadata
    )

    /**
     * Method to encapsulate in the image buffer the metadata compressed of the picture.
     *
     * @param makerNote maker note embedded into the JPEG
     */
    fun setMakerNote(makerNote: FaceCaptureResult) {
        // The note is only stored here. It is embedded into the JPEG on each toJPEG call and never
        // into the raw buffer.
        this.faceMakerNote = makerNote
    }

    /**
     * Compresse in jpeg format image  with a quality of 0.8
     */
    override fun toJPEG(): ByteArray? {
        return this.toJPEG(COMPRESSION_QUALITY)
    }

    override fun toJPEG(@FloatRange(from = 0.0, to = 1.0) quality: Float): ByteArray? {
        // Throws NullPointerException if the color space or the buffer is null.
        var jpeg = RawToJpegConverter.convertRawToJpeg(
            getColorSpace()!!,
            getWidth(),
            getHeight(),
            getStride(),
            getResolution(),
            getBuffer()!!,
            quality
        )
        // When conversion yields null or an empty array, no maker note is embedded and that result
        // is returned unchanged.
        if (jpeg != null && jpeg.isNotEmpty()) {
            // The local copy lets the null check smart-cast, which the mutable property would not
            // allow.
            val faceMakerNote = this.faceMakerNote
            if (faceMakerNote != null) {
                jpeg = ExifMetadataWriter.embedMakerNote(jpeg, faceMakerNote)
            }
        }
        return jpeg
    }
}
