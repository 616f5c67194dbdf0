package morpho.rt.imageconvert

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MorphoImageConvertTest {

    private fun load() = MorphoImageConvert.LoadNativeLibrary(
        File(System.getProperty("java.library.path").split(File.pathSeparator)[0], "libMorphoImageConvert.so").absolutePath
    )

    private fun rgbImage(w: Int, h: Int): Image {
        val px = ByteArray(w * h * 3) { i -> val p = i / 3; when (i % 3) { 0 -> (p % w * 4).toByte(); 1 -> (p / w * 5).toByte(); else -> 128.toByte() } }
        return Image(ColorSpace.RGB24, w, h, 500f).apply { setBuffer(px) }
    }

    @Test
    fun jpegOfRawPixelsDecodesBackToSameSizeAndPixels() {
        load()
        val src = rgbImage(64, 48)
        val jpeg = MorphoImageConvert.RAWToJPG(src, 95)
        assertEquals(0xFF.toByte(), jpeg[0]); assertEquals(0xD8.toByte(), jpeg[1])
        val back = MorphoImageConvert.UNKNOWNToRAW(jpeg, ColorSpace.RGB24, RotationType.LI_R_NONE)
        assertEquals(64, back.width); assertEquals(48, back.height); assertEquals(ColorSpace.RGB24, back.colorSpace)
        val diff = src.buffer.indices.sumOf { Math.abs((src.buffer[it].toInt() and 255) - (back.buffer[it].toInt() and 255)) } / src.buffer.size
        assertTrue("mean difference $diff", diff < 6)
    }

    @Test
    fun rawToRawGivesGreyOfTheColours() {
        load()
        val img = Image(ColorSpace.BGR24, 2, 1, 0f).apply { setBuffer(byteArrayOf(0, 0, 255.toByte(), 255.toByte(), 255.toByte(), 255.toByte())) }
        val grey = MorphoImageConvert.RAWToRAW(img, ColorSpace.Y8)
        assertEquals(ColorSpace.Y8, grey.colorSpace); assertEquals(2, grey.stride)
        assertEquals(76, grey.buffer[0].toInt() and 255) // pure red
        assertEquals(255, grey.buffer[1].toInt() and 255)
    }

    @Test(expected = CorruptedImageException::class)
    fun unknownBytesAreRejectedAsCorrupted() {
        load()
        MorphoImageConvert.UNKNOWNToRAW(byteArrayOf(1, 2, 3, 4, 5), ColorSpace.Y8, RotationType.LI_R_NONE)
    }

    @Test(expected = morpho.rt.imageconvert.Exception::class)
    fun imageWithoutBufferIsRejected() {
        load()
        MorphoImageConvert.RAWToJPG(Image(ColorSpace.Y8, 8, 8), 90)
    }
}
