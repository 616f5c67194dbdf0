/*
 * Converts a raw image buffer to JPEG through a native library and logs a compression event with
 * sizes and duration; on failure it returns null and logs no event.
 */
package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.event.Compression
import com.dramevik.smartsdk.analytics.event.CompressionMethod
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import morpho.rt.imageconvert.MorphoImageConvert

object RawToJpegConverter {

    @JvmStatic
    fun convertRawToJpeg(
        colorSpace: ColorSpace,
        width: Long,
        height: Long,
        bpp: Int,
        dpi: Float,
        buffer: ByteArray,
        quality: Float
    ): ByteArray? {
        // The runtime ignores repeated loads, and a missing library throws an error outside the
        // try below.
        System.loadLibrary("MorphoImageConvert")
        System.loadLibrary("gnustl_shared")

        val startTime = System.currentTimeMillis()

        val result: ByteArray
        try {
            // Width and height are cut to Int before the image is built.
            val image = CaptureUtils.createImage(colorSpace, width.toInt(), height.toInt(), bpp, dpi)
            image.buffer = buffer
            // Quality is a fraction from 0 to 1 scaled to a percentage, so 0.5 becomes 50.
            result = MorphoImageConvert.RAWToJPG(CaptureUtils.toNativeImage(image), (100 * quality).toInt())
        } catch (e: NoSuchMethodError) {
            return null
        } catch (e: Exception) {
            return null
        }

        // Sizes are reported in bits, so a 1000-byte buffer gives 8000. The duration is timed from
        // after library loading and covers image creation and conversion.
        val eventData = Compression(
            size = buffer.size.toLong() * 8,
            compressedSize = result.size.toLong() * 8,
            duration = System.currentTimeMillis() - startTime,
            method = CompressionMethod.JPEG
        )

        val event = CaptureEvent(
            eventType = EventType.COMPRESSION, data = eventData
        )
        if (LoggingManager.initialized) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }

        return result
    }
}
