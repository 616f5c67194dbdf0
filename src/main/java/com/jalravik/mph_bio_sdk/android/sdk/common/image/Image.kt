package com.jalravik.mph_bio_sdk.android.sdk.common.image

import morpho.rt.imageconvert.BadParametersException

/**
 * Image interface
 *
 */
interface Image {
    /**
     * Get color space
     * @return Color space of image buffer
     */
    fun colorSpace(): ColorSpace

    /**
     * Get image buffer data
     * @return Image buffer data
     */
    /**
     * Set image buffer data. Accepted `buffer`: non null
     * @param buffer Image buffer data
     * @throws BadParametersException
     *  if the buffer is not accepted
     */
    @set:Throws(BadParametersException::class)
    var buffer: ByteArray

    /**
     * Get image height
     * @return Image height in pixel
     */
    fun height(): Int

    /**
     * Get image resolution in dots per inch
     * @return Image resolution in dpi
     */
    fun resolutionDPI(): Float

    /**
     * Get stride. Stride means bytes from a line to the next one.
     * @return Image stride
     */
    fun stride(): Int

    /**
     * Get image width
     * @return Image width in pixels
     */
    fun width(): Int
}
