/*
 * Drives document capture end to end under Robolectric, with the camera fed from a file. Each test
 * writes a PNG and names it in the camera.image system property; document also puts the text to
 * read in a sidecar file at that path plus ".txt". run starts the preview, waits for onStarted and
 * only then calls startCapture, polling the main looper so callbacks posted there get delivered.
 * The Result listener records callbacks as strings in arrival order, so tests compare event
 * sequences and errors alike. Tests cover MRZ reading, async handler creation, a checksum failure,
 * PDF417 barcodes, a capture timeout and a restarted capture.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document

import android.os.Looper
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocCaptureInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.MorphoDocumentRegion
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.BarcodeListener
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureModeConfiguration
import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Before
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMRZLine
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMrzRecord
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.DocumentImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.DocumentCaptureListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentCaptureTest {
    private val passport = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10"

    /** A light page on a dark table, with [text] as what the engine reads on it. */
    private fun document(text: String) {
        // TYPE_INT_RGB starts all black, so the white 100 by 70 rectangle at (30, 20) stands out
        // as the page.
        val img = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color.WHITE; fillRect(30, 20, 100, 70) }
        val file = File.createTempFile("doc", ".png").apply { deleteOnExit() }
        ImageIO.write(img, "png", file)
        // The restart test later rewrites this same sidecar file.
        File("$file.txt").apply { deleteOnExit() }.writeText(text)
        System.setProperty("camera.image", file.path)
    }

    /**
     * Failures are stored as error.toString(), so a test checks for an error by looking for the
     * enum's string among the events.
     */
    private class Result : DocumentCaptureListener {
        val events = mutableListOf<String>()
        var image: DocumentImage? = null
        var lines: List<IMRZLine>? = null
        var record: IMrzRecord? = null
        var field: DocumentImage? = null
        override fun onCaptureImageDocument(image: DocumentImage?) { this.image = image; events += "image" }
        override fun onCaptureFieldImageDocument(image: DocumentImage?, label: String?) { field = image; events += "field" }
        override fun onMRZDocumentRead(mrzLines: List<IMRZLine>?, mrzRecord: IMrzRecord?) { lines = mrzLines; record = mrzRecord; events += "mrz" }
        override fun onCaptureFinish() { events += "finish" }
        override fun onDocumentCaptureFailure(error: DocumentCaptureError?) { events += error.toString() }
    }

    /**
     * Polls for up to 20 seconds, running tasks queued on the main looper between 20 ms sleeps. On
     * timeout it just returns, so the assertions after it report the failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun options(mode: DocumentCaptureMode) = DocumentCaptureOptions().apply {
        setDocumentCaptureMode(object : DocumentCaptureModeConfiguration { override fun provideCaptureMode() = mode })
    }

    private fun run(handler: IDocumentCaptureHandler, done: () -> Boolean) {
        var started = false
        handler.startPreview(object : PreviewStatusListener {
            override fun onStarted() { started = true }
            override fun onError(exception: MSCException) { throw exception }
        })
        until { started }
        // Capture starts only after the preview has reported onStarted.
        handler.startCapture()
        until(done)
    }

    private fun capture(mode: DocumentCaptureMode): Result {
        val handler = BioSdk.createDocumentCaptureHandler(RuntimeEnvironment.getApplication(), options(mode))
        val result = Result()
        handler.setDocumentCaptureListener(result)
        run(handler) { "finish" in result.events }
        handler.destroy()
        return result
    }

    @Before
    fun noAnalytics() = BioSdk.disableAnalytics()

    @Test
    fun mrzModeReadsThePassportRecord() {
        document(passport)
        val r = capture(DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM)
        // Joining the lines with "\n" must rebuild the two-line text written by document exactly.
        assertEquals(passport, r.lines!!.joinToString("\n") { it.getText() })
        assertEquals("ERIKSSON", r.record!!.surname)
        // The document number is the first nine characters of the second MRZ line.
        assertEquals("L898902C3", r.record!!.documentNumber)
    }

    @Test
    fun asyncDocumentModeGivesPageFieldImagesRegionsAndRecord() {
        document(passport)
        var handler: IDocumentCaptureHandler? = null
        // This overload delivers the handler through onSuccess instead of returning it, so the
        // test waits until the callback has set it.
        BioSdk.createDocumentCaptureHandler(RuntimeEnvironment.getApplication(),
            options(DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID), object : MscAsyncCallbacks<IDocumentCaptureHandler> {
                override fun onPreExecute() {}
                override fun onSuccess(result: IDocumentCaptureHandler) { handler = result }
                override fun onError(error: BioCaptureHandlerError?) { throw AssertionError(error) }
            })
        until { handler != null }
        val r = Result()
        val regions = mutableListOf<MorphoDocumentRegion>()
        handler!!.setDocumentCaptureListener(r)
        handler!!.setDocumentTrackingListener { regions += it }
        run(handler!!) { "finish" in r.events }
        handler!!.destroy()
        // The field image arrives before the full page image, then the MRZ result, then finish.
        assertEquals(listOf("field", "image", "mrz", "finish"), r.events)
        assertEquals(DocumentLocation.DOC_FULL, r.image!!.getDocumentLocation())
        assertEquals(DocumentLocation.DOC_DATAPAGE, r.field!!.getDocumentLocation())
        assertEquals("ANNA MARIA", r.record!!.givenNames)
        assertEquals(DocumentLocation.DOC_FULL, regions.first().getDocumentLocation())
    }

    @Test
    fun wrongCheckDigitGivesWrongMrzChecksum() {
        // Only the character after the document number changes, from 6 to 7, so the line no longer
        // validates.
        document(passport.replace("L898902C36", "L898902C37"))
        val r = capture(DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID)
        assertTrue(r.events.toString(), DocumentCaptureError.WRONG_MRZ_CHECKSUM.toString() in r.events)
        // No record is expected when the checksum fails.
        assertNull(r.record)
    }

    @Test
    fun pdf417InTheImageIsReadInBarcodeMode() {
        // The 300 by 100 arguments are the requested size; the image below uses the matrix's own
        // width and height.
        val bits = PDF417Writer().encode("ID:12345;NAME:ERIKSSON", BarcodeFormat.PDF_417, 300, 100)
        val img = BufferedImage(bits.width + 40, bits.height + 40, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until img.height) for (x in 0 until img.width)
            // The code sits inside a 20 pixel white border, so pixel (x, y) shows matrix cell (x -
            // 20, y - 20); for example pixel (20, 20) shows cell (0, 0). Set cells become black.
            img.setRGB(x, y, if (x >= 20 && y >= 20 && x < bits.width + 20 && y < bits.height + 20 && bits[x - 20, y - 20]) 0 else 0xFFFFFF)
        val file = File.createTempFile("code", ".png").apply { deleteOnExit() }
        ImageIO.write(img, "png", file)
        System.setProperty("camera.image", file.path)
        val handler = BioSdk.createDocumentCaptureHandler(RuntimeEnvironment.getApplication(), options(DocumentCaptureMode.QR_CODE_PDF_417))
        var read: List<String>? = null
        handler.setBarcodeListener(object : BarcodeListener {
            override fun onBarcodeRead(capture: List<String>?) { read = capture }
            override fun onCaptureFinish() {}
            override fun onDocumentCaptureFailure(error: DocumentCaptureError?) { throw AssertionError(error) }
        })
        // Done as soon as the barcode list arrives; no finish event is awaited.
        run(handler) { read != null }
        handler.destroy()
        assertEquals(listOf("ID:12345;NAME:ERIKSSON"), read)
    }

    @Test
    fun coroutineHandlerOnAnEmptyTableGivesFeedbackThenTimeout() {
        document("")
        // Overwrites the page image with a plain black frame, so no document is in view and the
        // empty sidecar gives nothing to read.
        File(System.getProperty("camera.image")).let { ImageIO.write(BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", it) }
        // This handler's startPreview is a suspend function, so it is launched in a coroutine
        // below.
        val handler = com.dramevik.smartsdk.capture.DocumentCaptureHandler(RuntimeEnvironment.getApplication(),
            options(DocumentCaptureMode.READ_MRZ).apply { captureTimeout = 1 })
        val r = Result()
        val info = mutableListOf<DocCaptureInfo>()
        handler.setDocumentCaptureListener(r)
        handler.setDocCaptureFeedbackListener { info += it }
        // The Unconfined dispatcher starts running startPreview on this thread at once. The test
        // then waits for the job to complete instead of for an onStarted callback.
        val preview = CoroutineScope(Dispatchers.Unconfined).launch { handler.startPreview() }
        until { preview.isCompleted }
        handler.startCapture()
        until { r.events.isNotEmpty() }
        handler.destroy()
        assertEquals(listOf(DocumentCaptureError.CAPTURE_TIMEOUT.toString()), r.events)
        // The first feedback reported is that no document was detected.
        assertEquals(DocCaptureInfo.DOCUMENT_NOT_DETECTED, info.first())
    }

    @Test
    fun restartedCaptureReadsOnlyTheNewLines() {
        document(passport)
        val handler = BioSdk.createDocumentCaptureHandler(RuntimeEnvironment.getApplication(),
            options(DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM))
        val r = Result()
        handler.setDocumentCaptureListener(r)
        run(handler) { "finish" in r.events }
        // A three-line MRZ text that replaces the passport lines for the second capture.
        val td1 = "I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<6\nERIKSSON<<ANNA<MARIA<<<<<<<<<<"
        // Rewrites the sidecar at the camera image's path, so the second capture sees the new
        // text.
        File(System.getProperty("camera.image") + ".txt").writeText(td1)
        r.events.clear()
        // The second capture reuses the running preview; no startPreview call comes first.
        handler.startCapture()
        until { "finish" in r.events }
        handler.destroy()
        // Exact equality means no line from the first, two-line passport read is carried into this
        // result.
        assertEquals(td1, r.lines!!.joinToString("\n") { it.getText() })
        assertEquals("D23145890", r.record!!.documentNumber)
    }
}
