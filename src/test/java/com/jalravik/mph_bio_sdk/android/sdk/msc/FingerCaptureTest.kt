/*
 * Drives finger capture with synthetic pictures drawn with java.awt and written as PNG files whose
 * path goes into the camera.image property. create builds a handler asynchronously and stores it
 * in handler, so tearDown destroys it. capture installs a result listener, starts the preview or
 * runs a given preview action on a background thread, and waits for the preview. It then starts
 * capture and polls for an Outcome. await drains the main looper until its getter gives non-null
 * and throws after 20 seconds. The tests cover async, deprecated and coroutine handlers, liveness
 * failure and retry, tracking callbacks, timeout, authentication against an enrolled reference,
 * and a creation error.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import android.os.Bundle
import android.os.Looper
import com.dramevik.smartsdk.capture.FingerCaptureResult
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FingerCaptureResultListener
import com.dramevik.smartsdk.capture.FingerLivenessResult
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplate
import com.jalravik.rt.MorphoLite.FingerTemplateFormat
import com.jalravik.rt.MorphoLite.Image
import com.jalravik.rt.MorphoLite.MinutiaeExtractor
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.BiometricReference
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.AuthenticationStatus
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation.*
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FingerCaptureTest {
    private val context = RuntimeEnvironment.getApplication()
    private var handler: IFingerCaptureHandler? = null

    @Before fun setUp() = BioSdk.disableAnalytics()
    @After fun tearDown() { handler?.destroy() }

    /** A dark picture with [n] upright fingers; [ridges] draws ridge lines on them, [up] turns their shading the other way. */
    private fun fingers(n: Int, ridges: Boolean = true, up: Boolean = false): String {
        // A 640 by 480 black frame. Finger i is a column 40 wide at x 80 + 100i, spanning y 100 to
        // 399, so four fingers cover x 80 to 419.
        val img = BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB)
        for (i in 0 until n) for (x in 0 until 40) for (y in 0 until 300) {
            // The gradient (300 - y) / 6 falls from 50 at the top to 0, or rises from 0 to 49 with
            // up. Ridges add 50 * sin(y * pi / 4), which repeats every 8 rows between -50 and 50.
            // For example, y = 2 gives 49 + 50 = 99.
            val shade = (if (up) y else 300 - y) / 6 + if (ridges) (50 * Math.sin(y * Math.PI / 4)).toInt() else 0
            // Multiplying shade by 0x010101 adds it to each channel of grey 128. The shade range
            // of -50 to 99 keeps every channel between 78 and 227, so nothing carries into the
            // next channel.
            img.setRGB(80 + i * 100 + x, 100 + y, Color.GRAY.rgb + shade * 0x010101)
        }
        return File.createTempFile("fingers", ".png").also { ImageIO.write(img, "png", it) }.path
    }

    /**
     * Unlike idleUntil in the face tests, this returns the first non-null value and throws "timed
     * out" after 20 seconds instead of returning quietly.
     */
    private fun <T> await(get: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Holds either the images and result of a success or the error of a failure.
     */
    private class Outcome(val images: List<MorphoImage>? = null, val result: FingerCaptureResult? = null, val error: CaptureError? = null)

    private fun create(options: FingerCaptureOptions): IFingerCaptureHandler {
        var created: IFingerCaptureHandler? = null
        BioSdk.createFingerCaptureHandler(context, options, object : MscAsyncCallbacks<IFingerCaptureHandler> {
            override fun onPreExecute() {}
            override fun onSuccess(result: IFingerCaptureHandler) { created = result }
            // An error during creation fails the test with the error's name.
            override fun onError(error: BioCaptureHandlerError) = throw AssertionError(error.name)
        })
        /**
         * The handler is stored so that tearDown destroys it even if a later assertion fails.
         */
        return await { created }.also { handler = it }
    }

    private fun capture(h: IFingerCaptureHandler, preview: (() -> Unit)? = null): Outcome {
        var outcome: Outcome? = null
        h.setFingerCaptureResultListener(object : FingerCaptureResultListener {
            override fun onCaptureSuccess(images: MutableList<MorphoImage>, captureResult: FingerCaptureResult) { outcome = Outcome(images.toList(), captureResult) }
            override fun onCaptureFailure(captureError: CaptureError, biometricInfo: IBiometricInfo, extraInfo: Bundle) { outcome = Outcome(error = captureError) }
        })
        var started = false
        // A preview action runs on its own thread, since it may block as runBlocking does, and
        // started is set when it returns. Otherwise the status listener sets started and rethrows
        // any preview exception.
        if (preview != null) thread { preview(); started = true } else h.startPreview(object : PreviewStatusListener {
            override fun onStarted() { started = true }
            override fun onError(exception: MSCException) = throw exception
        })
        // takeIf turns false into null, so await keeps polling until started is true.
        await { started.takeIf { it } }
        h.startCapture()
        return await { outcome }
    }

    @Test
    fun fourFingersCapturedThroughBioSdkAsync() {
        System.setProperty("camera.image", fingers(4))
        val h = create(FingerCaptureOptions())
        var tracked = emptySet<Any>()
        // Keeps the distinct locations from the latest non-empty box list. Four drawn fingers
        // should give four locations.
        h.setBioTrackingListener { boxes -> if (boxes.isNotEmpty()) tracked = boxes.map { it.biometricLocation }.toSet() }
        val outcome = capture(h)
        assertEquals(4, tracked.size)
        // Images are expected in order from index to little finger of the right hand.
        assertEquals(listOf(FINGER_RIGHT_INDEX, FINGER_RIGHT_MIDDLE, FINGER_RIGHT_RING, FINGER_RIGHT_LITTLE), outcome.images!!.map { it.biometricLocation })
        // Every image must have positive quality and be taller than it is wide, as upright fingers
        // are.
        assertTrue(outcome.images.all { it.imageQuality > 0 && it.width < it.height })
        assertEquals(FingerLivenessResult.LIVE, outcome.result!!.livenessResult)
    }

    @Test
    fun deprecatedBioCaptureHandlerWithFingerOptionsCaptures() {
        System.setProperty("camera.image", fingers(2))
        var created: IBioCaptureHandler? = null
        // ONE_FINGER mode over a picture with two fingers is expected to give a single image.
        BioSdk.createBioCaptureHandler(context, FingerCaptureOptions(BioCaptureMode.ONE_FINGER), object : MscAsyncCallbacks<IBioCaptureHandler> {
            override fun onPreExecute() {}
            override fun onSuccess(result: IBioCaptureHandler) { created = result }
            override fun onError(error: BioCaptureHandlerError) = throw AssertionError(error.name)
        })
        handler = await { created } as IFingerCaptureHandler
        assertEquals(1, capture(handler!!).images!!.size)
    }

    @Test
    fun coroutineWrapperSuspendsUntilThePreviewStarts() {
        System.setProperty("camera.image", fingers(3))
        // The coroutine handler is built directly. capture runs its suspending startPreview under
        // runBlocking on the preview thread.
        val wrapper = com.dramevik.smartsdk.capture.FingerCaptureHandler(context, FingerCaptureOptions().apply { numberOfFingers = 3 })
        handler = wrapper
        assertEquals(3, capture(wrapper) { runBlocking { wrapper.startPreview() } }.images!!.size)
    }

    @Test
    fun flatFingersFailTheLivenessCheckAndARetryReportsOnlyItsOwnImages() {
        // Without ridge lines the fingers carry only the gradient, which the test expects to fail
        // liveness.
        System.setProperty("camera.image", fingers(4, ridges = false))
        val h = create(FingerCaptureOptions())
        assertEquals(CaptureError.LIVENESS_CHECK, capture(h).error)
        // The preview is stopped so the next capture starts afresh on the new picture. The count
        // of four checks that the retry reports no images from the failed attempt.
        h.stopPreview()
        System.setProperty("camera.image", fingers(4))
        assertEquals(4, capture(h).images!!.size)
    }

    @Test
    fun aSlowTrackingListenerGetsEveryBoxOnce() {
        System.setProperty("camera.image", fingers(4))
        val h = create(FingerCaptureOptions())
        var boxes = 0
        // The listener sleeps 30 ms per box, so the count below shows whether boxes are dropped or
        // repeated while it lags.
        h.setBioTrackingListener { list -> list.forEach { Thread.sleep(30); boxes++ } }
        capture(h)
        // three frames with the fingers in view before the capture, four boxes each
        assertEquals(12, boxes)
    }

    @Test
    fun aCaptureThatSeesNothingEndsInTheTimeoutFailure() {
        System.setProperty("camera.image", fingers(0))
        // A timeout of 1 over an empty frame, expected to end in CAPTURE_TIMEOUT.
        assertEquals(CaptureError.CAPTURE_TIMEOUT, capture(create(FingerCaptureOptions().apply { captureTimeout = 1 })).error)
    }

    @Test
    fun authenticationAgainstAReferenceFromTheSameFingers() {
        System.setProperty("camera.image", fingers(4))
        val enrolled = capture(create(FingerCaptureOptions())).images!!
        handler!!.destroy()
        // The shipped matcher init block is face only, so the finger templates come from the matching engine's extractor.
        val reference = BiometricReference(UUID.randomUUID(), BiometricModality.FRICTION_RIDGE).apply {
            templates = enrolled.map { image ->
                val t = MinutiaeExtractor().extract(Image.create(Image.HLColorSpace.HL_Mono, image.width, image.height, 500f, image.buffer), FingerTemplateFormat.ISO_19794_2).single()
                MorphoFingerTemplate(image.biometricLocation, BiometricModality.FRICTION_RIDGE, t.templateBuffer)
            }
        }
        // Builds an AUTHENTICATION-mode handler with the reference, captures the given picture,
        // and then polls until the authentication listener has delivered a result.
        fun authenticate(picture: String): AuthenticationStatus {
            System.setProperty("camera.image", picture)
            var result: IAuthenticationResult? = null
            val h = create(FingerCaptureOptions(BioCaptureMode.AUTHENTICATION).apply { biometricReference = reference })
            h.setAuthenthicationListener { result = it }
            capture(h)
            h.destroy()
            return await { result }.status
        }
        assertEquals(AuthenticationStatus.SUCCESS, authenticate(fingers(4)))
        // up = true reverses the gradient but keeps the ridges, and the test expects this
        // different print to give FAILURE.
        assertEquals(AuthenticationStatus.FAILURE, authenticate(fingers(4, up = true)))
    }

    @Test
    fun aFourFingerCountOutsideOneToFourFailsCreation() {
        var error: BioCaptureHandlerError? = null
        // The test expects creation in FOUR_FINGERS mode with default options to fail with UNKNOWN
        // through onError.
        BioSdk.createFingerCaptureHandler(context, FingerCaptureOptions(BioCaptureMode.FOUR_FINGERS), object : MscAsyncCallbacks<IFingerCaptureHandler> {
            override fun onPreExecute() {}
            override fun onSuccess(result: IFingerCaptureHandler) { handler = result }
            override fun onError(e: BioCaptureHandlerError) { error = e }
        })
        assertEquals(BioCaptureHandlerError.UNKNOWN, await { error })
    }
}
