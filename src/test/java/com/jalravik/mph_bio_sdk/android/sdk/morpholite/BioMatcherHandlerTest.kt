/*
 * Runs the matcher handler end to end on faces drawn into bitmaps, and records the analytics
 * events it sends. Before each test, the analytics logger is replaced by a callback that stores
 * every parameter value in events, and logging is switched on. After each test, the saved enabled
 * flag is put back. Bitmaps are converted to Y800 images, passed to detectBiometric for templates,
 * and wrapped as a candidate or a reference for authenticate or identify. Wait bridges the async
 * callbacks. The tests expect an Encoding event per detection and Authentication or Identification
 * events that carry the outcome.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import com.dramevik.capturesdk.EventCallback
import com.dramevik.capturesdk.LoggingInitializer
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.Result
import com.dramevik.smartsdk.analytics.event.Authentication
import com.dramevik.smartsdk.analytics.event.Encoding
import com.dramevik.smartsdk.analytics.event.Identification
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.AuthenticationOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.BiometricCandidate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.BiometricReference
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.DetectBiometricsOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IIdentificationOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.AuthenticationStatus
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IIdentificationResult
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.async.ImageUtilsAsyncCallbacks
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BioMatcherHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Any>()
    private var wasEnabled = false

    /**
     * One callback object for both the matcher and the image-utility async APIs. It keeps the
     * result or exception and sets done on either.
     */
    private class Wait<T> : BioMatcherAsyncCallbacks<T>, ImageUtilsAsyncCallbacks<T> {
        var value: T? = null
        var error: Exception? = null
        private var done = false
        override fun onPreExecute() {}
        override fun onSuccess(result: T) { value = result; done = true }
        override fun onError(e: Exception) { error = e; done = true }
        /**
         * Drains the main looper every 5 ms until a callback has run or 10 seconds pass, then
         * fails with "no callback" if none came. It returns itself so that a call chain can read
         * value or error.
         */
        fun await(): Wait<T> {
            val end = System.currentTimeMillis() + 10_000
            while (!done && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
            assertTrue("no callback", done)
            return this
        }
    }

    @Before
    fun recordAnalytics() {
        BioSdk.disableAnalytics()
        // The current flag is saved before logging is switched on, so restoreAnalytics can put it
        // back.
        wasEnabled = LoggingManager.enabled
        LoggingManager.logger = object : EventCallback {
            // Only the value is kept, not its key, so events holds the event objects in the order
            // they were set. send does nothing, so nothing is delivered anywhere.
            override fun setParameter(key: String, value: Any) { events.add(value) }
            override fun send(block: () -> Unit, onError: (Throwable) -> Unit) {}
        }
        LoggingManager.enabled = true
    }

    @After
    fun restoreAnalytics() {
        LoggingManager.enabled = wasEnabled
        LoggingInitializer.loggingEnabled = true
    }

    /** A drawn face: an oval with two eyes [eyeGap] apart and a mouth; another person is [light]er-backed or [shift]ed. */
    private fun face(eyeGap: Float, mouth: Float, shade: Int = 0, light: Boolean = false, shift: Float = 0f): Bitmap {
        // A 96 by 120 canvas with features around x = 48 plus shift. For example, eyeGap 28 with
        // shift 0 puts the eye centres at x 34 and 62.
        val bitmap = Bitmap.createBitmap(96, 120, Bitmap.Config.ARGB_8888)
        // By default the background is dark and the oval warm; light = true swaps them for a light
        // background and a darker oval. shade raises the background red by shade and the oval
        // green by shade / 2. For example, shade 20 gives a background of rgb(60, 60, 90) and an
        // oval green of 200.
        val canvas = Canvas(bitmap).apply { drawColor(if (light) Color.rgb(225, 220, 210) else Color.rgb(40 + shade, 60, 90)) }
        val paint = Paint()
        paint.color = if (light) Color.rgb(110, 70, 50) else Color.rgb(230, 190 + shade / 2, 160)
        canvas.drawOval(18 + shift, 12f, 78 + shift, 108f, paint)
        paint.color = Color.BLACK
        canvas.drawCircle(48 + shift - eyeGap / 2, 48f, 6f, paint); canvas.drawCircle(48 + shift + eyeGap / 2, 48f, 6f, paint)
        // The mouth spans mouth pixels wide from y 84 to 92, so mouth 24 with no shift runs from x
        // 36 to 60.
        paint.color = Color.rgb(150, 30, 40); canvas.drawRect(48 + shift - mouth / 2, 84f, 48 + shift + mouth / 2, 92f, paint)
        return bitmap
    }

    private fun templates(handler: IBioMatcherHandler, bitmap: Bitmap): List<IMorphoTemplate> {
        // The bitmap is first converted asynchronously to a grey Y800 MorphoImage. detectBiometric
        // then runs synchronously on it for a frontal face.
        val image = Wait<MorphoImage>().also { ImageUtils.bitmapToMorphoImageY800(context, bitmap, it) }.await().value!!
        return handler.detectBiometric(DetectBiometricsOptions(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE), image)
    }

    private fun reference(uuid: UUID, t: List<IMorphoTemplate>) =
        BiometricReference(uuid, BiometricModality.FACE).apply { templates = t }

    private fun candidate(t: List<IMorphoTemplate>?) = BiometricCandidate(BiometricModality.FACE).apply { templates = t }

    private fun matcher(): IBioMatcherHandler =
        Wait<IBioMatcherHandler>().also { BioSdk.createBioMatcherHandler(context, it) }.await().value!!

    private fun authenticate(handler: IBioMatcherHandler, c: List<IMorphoTemplate>, r: List<IMorphoTemplate>): IAuthenticationResult {
        // The tests check scores against this threshold of 1000: SUCCESS is expected at or above
        // it, FAILURE below it.
        val options = AuthenticationOptions().apply { threshold = 1000 }
        return Wait<IAuthenticationResult>().also {
            handler.authenticate(options, candidate(c), reference(UUID.randomUUID(), r), it)
        }.await().value!!
    }

    @Test
    fun detectsFaceTemplatesAndLogsEncoding() {
        val handler = matcher()
        val found = templates(handler, face(28f, 24f))
        assertEquals(1, found.size)
        assertEquals(BiometricModality.FACE, found[0].biometricModality)
        // single() fails unless exactly one event was recorded across creation and detection, and
        // that event must be an Encoding.
        assertTrue(events.single() is Encoding)
        handler.destroy()
    }

    @Test
    fun authenticatesTheSameFaceAndRefusesAnother() {
        val handler = matcher()
        val reference = templates(handler, face(28f, 24f))
        // shade 20 changes only the colours and keeps the eye gap and mouth, so it stands for the
        // same face. A wider eye gap, a wider mouth and a light background stand for another face.
        val same = authenticate(handler, templates(handler, face(28f, 24f, shade = 20)), reference)
        val other = authenticate(handler, templates(handler, face(44f, 50f, light = true)), reference)
        assertEquals(AuthenticationStatus.SUCCESS, same.status)
        assertTrue(same.score >= 1000)
        assertEquals(AuthenticationStatus.FAILURE, other.status)
        assertTrue(other.score < 1000)
        // Only Authentication events are compared, in call order, so the Encoding events from
        // detection are left out.
        assertEquals(listOf(Result.SUCCESS, Result.FAILURE), events.filterIsInstance<Authentication>().map { it.status })
        handler.destroy()
    }

    @Test
    fun identifiesTheRightReference() {
        val handler = matcher()
        val uuids = List(3) { UUID.randomUUID() }
        // The matching face sits at index 1, between a light-backed face and a face with other
        // features shifted 14 pixels right.
        val refs = listOf(face(44f, 50f, light = true), face(28f, 24f), face(20f, 40f, shift = 14f))
            .mapIndexed { i, b -> reference(uuids[i], templates(handler, b)) }
        // Clearing here drops the reference encodings. The candidate is still encoded after this,
        // so the check below reads the last event rather than a single one.
        events.clear()
        // An empty anonymous options object, so identify runs with the interface's defaults.
        val options = object : IIdentificationOptions {}
        val result = Wait<IIdentificationResult>().also {
            handler.identify(options, candidate(templates(handler, face(28f, 24f, shade = 20))), refs, it)
        }.await().value!!
        // The first entry of identificationResults is expected to be the reference drawn from the
        // same face, at index 1.
        assertEquals(uuids[1], result.identificationResults.first().uuid)
        assertEquals(Result.SUCCESS, (events.last() as Identification).status)
        handler.destroy()
    }

    @Test
    fun nullCandidateIsRefused() {
        val handler = matcher()
        val error = Wait<IAuthenticationResult>().also {
            // The refusal arrives through onError rather than as a thrown exception, and its exact
            // message is checked below.
            handler.authenticate(AuthenticationOptions(), null, reference(UUID.randomUUID(), emptyList()), it)
        }.await().error
        assertTrue(error is IllegalArgumentException)
        assertEquals("biometricCandidate can't be null", error!!.message)
        handler.destroy()
    }

    @Test
    fun rgbImageIsConvertedBeforeDetection() {
        // Synchronous creation. Here detectBiometric and authenticate are called without callbacks
        // and return their results directly.
        val handler = BioSdk.createBioMatcherHandler(context, BioMatcherSettings())
        val bitmap = face(28f, 24f)
        val pixels = IntArray(96 * 120).also { bitmap.getPixels(it, 0, 96, 0, 0, 96, 120) }
        // Packs each ARGB pixel into three bytes, R, G and B. Byte i takes pixel i / 3 shifted
        // right by 16, 8 or 0 bits for i % 3 = 0, 1 or 2, and toByte keeps the low 8 bits, which
        // drops alpha. For example, byte 5 is pixel 1 shifted by 0, its blue.
        val rgb = ByteArray(pixels.size * 3) { (pixels[it / 3] shr (16 - 8 * (it % 3))).toByte() }
        // The stride is 96 * 3 = 288 bytes per row for RGB24. Location and modality are UNKNOWN on
        // the image and are given only by the detection options.
        val image = MorphoImage(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, rgb, 96 * 3, 96, 120, ColorSpace.RGB24, 0f)
        val options = DetectBiometricsOptions(BiometricLocation.FACE_FRONTAL, BiometricModality.FACE)
        // The test expects templates from the RGB24 image to match a reference built from the same
        // bitmap through the Y800 path.
        val result = handler.authenticate(AuthenticationOptions().apply { threshold = 1000 },
            candidate(handler.detectBiometric(options, image)), reference(UUID.randomUUID(), templates(handler, bitmap)))
        assertEquals(AuthenticationStatus.SUCCESS, result.status)
        handler.destroy()
    }
}
