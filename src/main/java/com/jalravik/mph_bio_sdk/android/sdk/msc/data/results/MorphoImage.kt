package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results

import androidx.annotation.FloatRange
import com.dramevik.capturesdk.RawToJpegConverter
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils

/**
 * Represent image with biometric information.
 * By default JPEG image compression quality is set to 90
 */
open class MorphoImage : BiometricInfo, IImage {
    private var label: String? = null

    private var source: ImageSource? = null

    /**
     * -1 means the quality has not been set. Only setImageQuality replaces it.
     */
    private var imageQuality: Int = -1

    private var buffer: ByteArray? = null
    private var stride: Int = 0

    /**
     * Stored as Long to match getWidth/getHeight and the MorphoLite Image constructor.
     */
    private var width: Long = 0

    private var height: Long = 0

    /**
     * Defaults to Y8. Only the raw-buffer constructor can make it null, and then both toJPEG
     * overloads throw.
     */
    private var colorSpace: ColorSpace? = ColorSpace.Y8

    private var resolution = 0f

    /**
     * Constructor with JPEG image compression quality set to 90
     *
     * @param location of image
     * @param modality of image
     * @param biometricImage instance of `Image`
     */
    constructor(
        location: BiometricLocation?, modality: BiometricModality,
        biometricImage: Image
    ) : super(location, modality) {
        this.buffer = biometricImage.buffer
        this.stride = biometricImage.stride()
        this.width = biometricImage.width().toLong()
        this.height = biometricImage.height().toLong()
        this.colorSpace = biometricImage.colorSpace()
        this.resolution = biometricImage.resolutionDPI()
        this.imageQuality = -1
        this.source = ImageSource.UNKNOWN
    }

    /**
     * Constructor with JPEG image compression quality set to 90
     *
     * @param location of image
     * @param modality of image
     * @param bufferImage image buffer
     */
    @Throws(IllegalArgumentException::class)
    constructor(location: BiometricLocation?, modality: BiometricModality, bufferImage: ByteArray?)
            : super(location, modality) {
        // Any conversion failure, whether thrown or a null result, becomes
        // IllegalArgumentException. The original exception is printed but not attached as the
        // cause.
        var image: Image?
        try {
            image = ImageUtils.convertUnknownToRTRAW(bufferImage)
        } catch (e: Exception) {
            e.printStackTrace()
            image = null
        }
        if (image == null) {
            this.buffer = null
            throw IllegalArgumentException("MorphoLiteImage: ImageUtils.convertUnknownToRTRAW error")
        }

        this.stride = image.stride()
        this.buffer = image.buffer
        this.width = image.width().toLong()
        this.height = image.height().toLong()
        // The color space is always Y8 here, whatever encoding the input bytes had.
        this.colorSpace = ColorSpace.Y8
        this.resolution = image.resolutionDPI()
        this.source = ImageSource.UNKNOWN
    }

    /**
     * Constructor with JPEG image compression quality set to 90
     *
     * @param location of image
     * @param modality of image
     * @param bufferImage image buffer
     */
    constructor(location: BiometricLocation?, modality: BiometricModality,
        bufferImage: ByteArray?, stride:Int, width:Int, height:Int, colorSpace:ColorSpace?, resolution:Float
        ) : super(location, modality) {

        // The buffer is kept by reference and not copied, so later writes by the caller change
        // this image.
        this.buffer = bufferImage
        this.stride = stride
        this.width = width.toLong()
        this.height = height.toLong()
        this.colorSpace = colorSpace
        this.resolution = resolution
        this.imageQuality = -1
        //source of image
       this.source = ImageSource.UNKNOWN
    }

    override fun getBuffer(): ByteArray? {
        return buffer
    }

    override fun getColorSpace(): ColorSpace? {
        return colorSpace
    }

    override fun getHeight(): Long {
        return height
    }

    override fun getImage(): com.jalravik.rt.MorphoLite.Image {
        // Always tagged HL_Mono, independent of colorSpace. The buffer is attached by reference.
        val image = com.jalravik.rt.MorphoLite.Image(
            com.jalravik.rt.MorphoLite.Image.HLColorSpace.HL_Mono,
            width,
            height,
            resolution
        )
        image.setBuffer(buffer)
        return image
    }

    override fun getImageQuality(): Int {
        return imageQuality
    }

    /**
     * @return image label or null if not set.
     */
    override fun getLabel(): String? {
        return label
    }

    /**
     * @return image resolution which was passed in constructor
     */
    override fun getResolution(): Float {
        return resolution
    }

    /**
     * @return image source.
     */
    override fun getSource(): ImageSource? {
        return source
    }

    override fun getStride(): Int {
        return stride
    }

    override fun getWidth(): Long {
        return width
    }

    override fun setImageQuality(imageQuality: Int) {
        this.imageQuality = imageQuality
    }

    /**
     * @param label image label
     */
    fun setLabel(label: String?) {
        this.label = label
    }

    /**
     * @param source of image
     */
    override fun setSource(source: ImageSource?) {
        this.source = source
    }

    /**
     * @param quality JPEG compression quality, from 0 to 1
     * @return image compressed in JPEG format
     */
    override fun toJPEG(@FloatRange(from = 0.0, to = 1.0) quality: Float): ByteArray? {
        // Throws NullPointerException when colorSpace or the buffer is null.
        return RawToJpegConverter.convertRawToJpeg(
            colorSpace!!,
            getWidth(),
            getHeight(),
            getStride(),
            getResolution(),
            getBuffer()!!,
            quality
        )

    }

    /**
     * Compressed image instance to buffer in JPG format with default compression quality set to 90.
     *
     * @return image compressed in JPEG format
     */
    override fun toJPEG(): ByteArray? {
        // Fixed quality of 0.9, the 90 named in the class doc. FaceImage overrides this with 0.8.
        return RawToJpegConverter.convertRawToJpeg(
            colorSpace!!,
            getWidth(),
            getHeight(),
            getStride(),
            getResolution(),
            getBuffer()!!,
            0.9f
        )
    }

    companion object {
        private val TAG: String = MorphoImage::class.java.simpleName
    }


}
