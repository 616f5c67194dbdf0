/*
 * Feeds BarcodeDetector frames that carry a PDF417 barcode drawn by ZXing's writer and checks the
 * BarcodeValidationResult it emits. The same bit matrix is turned into either JPEG bytes or an
 * NV21 buffer, so both kinds of frame input are exercised. The realtime test shows that a frame
 * handed in while another is pending gets an empty result, while the pending one still finishes
 * with the full text.
 */
package com.ixsafen.android.sdk.capture.detector.barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.pdf417.PDF417Writer
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.validation.device.BarcodeValidationResult
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeDetectorTest {

    private val licence = "@\n\u001e\rANSI 636014090102DL00410279ZC03200024DLDAQD1234562\nDCSSAMPLE\nDACJOHN\nDAG123 MAIN ST\nDAISACRAMENTO\nDAJCA\nDAK958150000\n"

    /**
     * Asks for 600 by 300 with a margin of 20; the frames below take width and height from the
     * matrix itself rather than from these numbers.
     */
    private fun matrix(): BitMatrix = PDF417Writer().encode(licence, BarcodeFormat.PDF_417, 600, 300, mapOf(EncodeHintType.MARGIN to 20))

    private fun jpegFrame(): DocumentDetectionFrame {
        val m = matrix()
        val image = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        // Set modules become black pixels and unset ones white, in a plain RGB image that ImageIO
        // can write as JPEG.
        for (y in 0 until m.height) for (x in 0 until m.width) image.setRGB(x, y, if (m[x, y]) 0 else 0xffffff)
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
        return DocumentDetectionFrame(jpeg, m.width, m.height, 0)
    }

    private fun nv21Frame(): DocumentDetectionFrame {
        val m = matrix()
        // NV21 holds a full-size luma plane followed by half as many interleaved chroma bytes,
        // hence width times height times 3/2; chroma is left at 128 and only luma carries the
        // code.
        val nv21 = ByteArray(m.width * m.height * 3 / 2) { 128.toByte() }
        for (y in 0 until m.height) for (x in 0 until m.width) nv21[y * m.width + x] = if (m[x, y]) 0 else 255.toByte()
        return DocumentDetectionFrame(nv21, m.width, m.height, 0)
    }

    @Test
    fun pdf417InAJpegFrameIsReadWithItsAddressState() {
        val result = BarcodeDetector().detect(jpegFrame(), isRealtimeAnalysis = false).blockingGet()
        assertEquals(BarcodeValidationResult(licence, "CA", true), result)
    }

    @Test
    fun realtimeFramesArrivingWhileOneIsProcessedAreSkipped() {
        val detector = BarcodeDetector()
        val first = detector.detect(nv21Frame())
        // This second call is made before the first result is awaited and comes back with no text
        // and no state.
        assertEquals(BarcodeValidationResult(null, null, true), detector.detect(nv21Frame()).blockingGet())
        assertEquals(licence, first.blockingGet().rawResult)
        // Once the first frame has completed, a new frame is decoded again.
        assertEquals("CA", detector.detect(nv21Frame()).blockingGet().issuingState)
    }
}
