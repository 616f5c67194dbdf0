/*
 * Tests the conversions between Android bitmaps and greyscale Y8 images, which report through
 * async callbacks, plus the synchronous resizeBitmap. The Result callback holder records success
 * or error. Its await pumps the main looper until a callback has fired and fails after five
 * seconds. NATIVE graphics mode gives bitmaps real pixel storage, so pixel values survive the
 * round trip.
 */
package com.jalravik.mph_bio_sdk.android.sdk.utils.image

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.async.ImageUtilsAsyncCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsTest {

    private class Result<T> : ImageUtilsAsyncCallbacks<T> {
        var value: T? = null
        var error: Exception? = null
        var done = false
        override fun onPreExecute() {}
        override fun onSuccess(result: T) { value = result; done = true }
        override fun onError(exception: Exception) { error = exception; done = true }

        /**
         * Runs queued main-looper tasks every 5 ms, since the callbacks may be posted there. An
         * assertion fails if neither callback ran in time.
         */
        fun await(): Result<T> {
            val end = System.currentTimeMillis() + 5000
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertTrue("callback not called", done)
            return this
        }
    }

    private val context = org.robolectric.RuntimeEnvironment.getApplication()

    @Test
    fun bitmapToY800AndBackKeepsGreyLevels() {
        val source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        val greys = intArrayOf(0, 40, 90, 128, 200, 255)
        // Index i goes to x = i % 3, y = i / 3, so 128 lands at (0, 1) and 200 at (1, 1).
        greys.forEachIndexed { i, g -> source.setPixel(i % 3, i / 3, Color.rgb(g, g, g)) }

        val y800 = Result<MorphoImage>().also { ImageUtils.bitmapToMorphoImageY800(context, source, it) }.await().value!!
        assertEquals(ColorSpace.Y8, y800.getColorSpace())
        // Bytes are signed, so masking with 0xff turns, for example, -56 back into 200 before
        // comparing.
        assertEquals(greys.toList(), y800.getBuffer()!!.map { it.toInt() and 0xff })

        val argb = Result<Bitmap>().also { ImageUtils.morphoImageY800ToARGB8888(context, y800, it) }.await().value!!
        assertEquals(3, argb.width)
        assertEquals(2, argb.height)
        greys.forEachIndexed { i, g -> assertEquals(Color.rgb(g, g, g), argb.getPixel(i % 3, i / 3)) }
    }

    @Test
    fun y800ToArgbHonoursStride() {
        // 2x2 image stored with a stride of 4: the padding bytes must not show up
        val image = MorphoImage(null, com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality.UNKNOWN,
            byteArrayOf(10, 20, 99, 99, 30, 40, 99, 99), 4, 2, 2, ColorSpace.Y8, 0f)
        // Row 1 starts at offset 4, so pixel (0, 1) must read 30 and pixel (1, 1) must read 40.
        // Ignoring the stride would pick the 99s at offsets 2 and 3.
        val argb = Result<Bitmap>().also { ImageUtils.morphoImageY800ToARGB8888(context, image, it) }.await().value!!
        assertEquals(Color.rgb(30, 30, 30), argb.getPixel(0, 1))
        assertEquals(Color.rgb(40, 40, 40), argb.getPixel(1, 1))
    }

    @Test
    fun nonY800ImageIsReportedAsError() {
        val image = MorphoImage(null, com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality.UNKNOWN,
            ByteArray(12), 6, 2, 2, ColorSpace.RGB24, 0f)
        val result = Result<Bitmap>().also { ImageUtils.morphoImageY800ToARGB8888(context, image, it) }.await()
        // The wrong color space comes back through onError as an IllegalArgumentException, not as
        // a thrown exception.
        assertTrue(result.error is IllegalArgumentException)
    }

    @Test
    fun resizeBitmapKeepsAspectRatio() {
        // The longer side is scaled to 200 and the other side keeps the ratio: 600 * 200 / 800 =
        // 150, and for the portrait 90 * 200 / 120 = 150.
        val landscape = ImageUtils.resizeBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), 200)
        assertEquals(200, landscape.width)
        assertEquals(150, landscape.height)
        val portrait = ImageUtils.resizeBitmap(Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888), 200)
        assertEquals(150, portrait.width)
        assertEquals(200, portrait.height)
    }
}
