/*
 * Wraps a conversion-library image behind the SDK Image interface, forwarding every getter and the
 * buffer setter to it without keeping any state of its own.
 */
package com.jalravik.mph_bio_sdk.android.sdk.common.image

import com.dramevik.capturesdk.CaptureUtils

import morpho.rt.imageconvert.BadParametersException

/**
 * Image wrapper
 *
 */
class MicImage(private val image: morpho.rt.imageconvert.Image) : Image {
    override fun colorSpace(): ColorSpace {
        val micColorSpace = image.colorSpace
        // The library color space is mapped to the SDK enum on every call and is not cached.
        return CaptureUtils.toSdkColorSpace(micColorSpace)
    }

    /**
     * @return Image
     */
    fun micImage(): morpho.rt.imageconvert.Image {
        return image
    }

    override var buffer: ByteArray
        get() = image.buffer
        @Throws(BadParametersException::class)
        set(value) {
            // Writes go straight to the wrapped image, so its BadParametersException propagates to
            // the caller.
            image.buffer = value
        }

    override fun height(): Int {
        return image.height
    }

    override fun resolutionDPI(): Float {
        return image.resolutionDPI
    }

    override fun stride(): Int {
        return image.stride
    }

    override fun width(): Int {
        return image.width
    }
}
