/*
 * Drives face capture under Robolectric, feeding pictures to the camera through the camera.image
 * system property. The property is set to "none" when no subject is wanted. Each capture installs
 * a result listener that stores the image, capture error or preview exception in outcome. It then
 * starts the preview, starts capture once the preview is up, and polls the main looper until
 * outcome is set. The tests cover async and deprecated creation, a timeout with no subject, the
 * delay after repeated failed liveness checks, the feedback and CR2D listeners, and the analytics
 * dump file. The companion face() draws the test face and is also used by DebugDataTest.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Looper
import com.dramevik.capturesdk.MfacsRecordParser
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugDataSettings
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugOption
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dCurrentPoint
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dTargetPoint
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.FaceImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureCR2DListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureFeedbackListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceCaptureTest {
    private val context = RuntimeEnvironment.getApplication()
    private var outcome: Any? = null
    private var extra: Bundle? = null

    /**
     * A null file becomes the literal "none", which the tests pair with an expected timeout.
     */
    private fun camera(file: File?) = System.setProperty("camera.image", file?.path ?: "none")

    /**
     * Drains main-looper tasks every 10 ms until done() holds or 20 seconds pass. A timeout
     * returns quietly and leaves outcome null for the caller's assertion to catch.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /**
     * outcome is reset first because the field is shared by every capture in a test. extra keeps
     * the last failure's extras for the delay check.
     */
    private fun capture(handler: IFaceCaptureHandler): Any? {
        outcome = null
        handler.setFaceCaptureResultListener(object : FaceCaptureResultListener {
            override fun onCaptureSuccess(image: FaceImage) { outcome = image }
            override fun onCaptureFailure(captureError: CaptureError, biometricInfo: IBiometricInfo, extraInfo: Bundle) { outcome = captureError; extra = extraInfo }
        })
        handler.startPreview(object : PreviewStatusListener {
            // startCapture is called only after the preview has started.
            override fun onStarted() = handler.startCapture()
            override fun onError(exception: MSCException) { outcome = exception }
        })
        idleUntil { outcome != null }
        return outcome
    }

    /**
     * Passive liveness with the given timeout. The tests pass 1 where they expect a timeout and
     * 120 otherwise.
     */
    private fun options(timeout: Long) = FaceCaptureOptions(FaceLiveness.PASSIVE).apply { captureTimeout = timeout }

    @Test
    fun asyncHandlerCapturesTheFaceTheCameraSees() {
        camera(face())
        var handler: IFaceCaptureHandler? = null
        BioSdk.createFaceCaptureHandler(context, options(120), object : MscAsyncCallbacks<IFaceCaptureHandler> {
            override fun onPreExecute() {}
            override fun onSuccess(result: IFaceCaptureHandler?) { handler = result }
            override fun onError(error: BioCaptureHandlerError?) { outcome = error }
        })
        idleUntil { handler != null || outcome != null }
        val result = capture(handler!!)
        handler!!.destroy()
        val image = result as FaceImage
        val buf = image.buffer!!
        val w = image.width.toInt()
        assertTrue(buf.size >= w * image.height.toInt())
        // the dark face on a light background: centre pixel dark, corner light
        val centre = image.stride * (image.height.toInt() / 2) + (image.stride / w) * (w / 2)
        // and 255 reads each byte as 0 to 255 before comparing.
        assertTrue((buf[centre].toInt() and 255) < 100 && (buf[0].toInt() and 255) > 150)
    }

    @Test
    fun captureWithoutASubjectEndsInTimeout() {
        camera(null)
        @Suppress("DEPRECATION")
        val handler = BioSdk.createBioCaptureHandler(context, options(1)) as IFaceCaptureHandler
        assertEquals(CaptureError.CAPTURE_TIMEOUT, capture(handler))
        handler.destroy()
    }

    @Test
    fun afterMaxFailedLivenessCapturesTheNextIsDelayed() {
        val img = face()
        // A sidecar file named after the image plus .txt carries a LIVENESS line. With 0, the test
        // expects every capture of this image to fail the liveness check.
        File(img.path + ".txt").writeText("LIVENESS: 0\n")
        camera(img)
        @Suppress("DEPRECATION")
        val handler = BioSdk.createBioCaptureHandler(context, options(120)) as IFaceCaptureHandler
        // After two failed captures, the next attempt should be held back by the first delay in
        // the list, 60.
        handler.setMaxCapturesBeforeDelay(2)
        handler.setTimeCaptureDelayArray(listOf(60L))
        assertEquals(CaptureError.LIVENESS_CHECK, capture(handler))
        assertEquals(1, handler.captureAttemptsLeft())
        // Repeats the capture without restarting the preview, and clears outcome first so the wait
        // sees only the new result.
        val again = { outcome = null; handler.startCapture(); idleUntil { outcome != null }; outcome }
        assertEquals(CaptureError.LIVENESS_CHECK, again())
        assertEquals(0, handler.captureAttemptsLeft())
        // Time passes between the second failure and this read, so a range of 55 to 60 is accepted
        // instead of exactly 60.
        assertTrue(handler.timeToUnlock() in 55..60)
        assertEquals(CaptureError.CAPTURE_DELAYED, again())
        // The failure extras carry the remaining delay under delayTimeLeft, expected in the same
        // range.
        assertTrue(extra!!.getLong("delayTimeLeft") in 55..60)
        handler.destroy()
    }

    @Test
    fun feedbackListenerHearsAWellPlacedFaceAndNoSubject() {
        val heard = mutableListOf<BioCaptureInfo>()
        val feedback = object : BioCaptureFeedbackListener {
            override fun onCaptureInfo(info: BioCaptureInfo, extra: Bundle) { heard.add(info) }
        }
        camera(face())
        @Suppress("DEPRECATION")
        val handler = BioSdk.createBioCaptureHandler(context, options(120)) as IFaceCaptureHandler
        handler.setBioCaptureFeedbackListener(feedback)
        assertTrue(capture(handler) is FaceImage)
        handler.destroy()
        // The default face() oval spans x 50 to 110, centred on 80 in the 160-pixel frame, which
        // the test expects to produce a good-centre hint.
        assertTrue(BioCaptureInfo.FACE_CENTER_GOOD in heard)
        heard.clear()
        camera(null)
        @Suppress("DEPRECATION")
        val empty = BioSdk.createBioCaptureHandler(context, options(1)) as IFaceCaptureHandler
        empty.setBioCaptureFeedbackListener(feedback)
        assertEquals(CaptureError.CAPTURE_TIMEOUT, capture(empty))
        empty.destroy()
        // With no subject, the only feedback expected is the come-back-to-field hint. Comparing as
        // a set ignores how often it came.
        assertEquals(setOf(BioCaptureInfo.FACE_INFO_COME_BACK_FIELD), heard.toSet())
    }

    @Test
    fun highLivenessCaptureHandsTargetCurrentPointAndPathsToTheCr2dListener() {
        var target: Cr2dTargetPoint? = null
        var current: Cr2dCurrentPoint? = null
        var paths: Pair<Int, Int>? = null
        camera(face())
        @Suppress("DEPRECATION")
        val handler = BioSdk.createBioCaptureHandler(context, FaceCaptureOptions(FaceLiveness.HIGH).apply { captureTimeout = 120 }) as IFaceCaptureHandler
        handler.setBioCaptureCR2DListener(object : BioCaptureCR2DListener {
            override fun onCurrentUpdated(point: Cr2dCurrentPoint) { current = point }
            override fun onTargetUpdated(point: Cr2dTargetPoint) { target = point }
            override fun onTargetsConditionUpdated(pathCount: Int, currentPathIndex: Int) { paths = pathCount to currentPathIndex }
        })
        assertTrue(capture(handler) is FaceImage)
        handler.destroy()
        assertTrue(target!!.shouldDisplay() && target!!.index == 0 && target!!.radius > 0)
        assertTrue(current!!.shouldDisplay() && current!!.x > 0 && current!!.y > 0)
        // Two paths in total, with the current path index still 0 when the capture succeeds.
        assertEquals(2 to 0, paths)
    }

    @Test
    fun captureWithDumpFilesWritesTheFaceAnalyticsRecord() {
        val dir = File(context.filesDir, "analytics")
        camera(face())
        val options = options(120).apply {
            // Dump files are enabled with the analytics folder as the data directory, and the
            // record is expected under SingleSession.
            setDebugDataSettings(DebugDataSettings(LogLevel.DEBUG, dataDirectoryPath = dir.path, dumpFileEnable = DebugOption.ENABLED))
        }
        @Suppress("DEPRECATION")
        val handler = BioSdk.createBioCaptureHandler(context, options) as IFaceCaptureHandler
        assertTrue(capture(handler) is FaceImage)
        val file = File(dir, "SingleSession/Face_Analytics_1.data")
        // Waits until the file reaches 108 bytes, since it may still be written after the success
        // callback and the parser needs the whole record.
        idleUntil { file.length() == 108L }
        handler.destroy()
        // the dark face on a white background: the subject darker than the frame, the frame darker than the background
        val record = MfacsRecordParser.parse(file.readBytes())
        assertTrue(record.res210 < record.res209 && record.res209 < record.res211)
    }

    companion object {
        /**
         * Draws a 160 by 120 white frame with a dark grey oval 60 wide and 80 tall starting at x =
         * left. Two white eyes sit 18 and 42 pixels in, at y 50. The default left of 50 centres
         * the oval. The result is written to a temporary PNG file.
         */
        fun face(left: Float = 50f): File {
            val bmp = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
            Canvas(bmp).apply {
                drawColor(Color.WHITE)
                drawOval(left, 20f, left + 60f, 100f, Paint().apply { color = Color.DKGRAY })
                val eye = Paint().apply { color = Color.WHITE }
                drawCircle(left + 18f, 50f, 6f, eye); drawCircle(left + 42f, 50f, 6f, eye)
            }
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            return File.createTempFile("face", ".png").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
    }
}
