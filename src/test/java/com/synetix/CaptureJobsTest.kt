/*
 * Runs the two capture jobs exposed through ReactNativeHost.call, live capture and the face match
 * workflow, plus the activities behind them. The camera is fed from face images produced by
 * face(). Each job's settled value is read as a map holding a status and, depending on the job, a
 * score, a capture or a message. @Before points camera.image at the reference face. Tests that
 * need no face in view override it, and BusyCamera makes opening the camera fail.
 */
package com.synetix

import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.util.Base64
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.msc.FaceCaptureTest.Companion.face
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureJobsTest {
    private val seen = face()

    @Before fun camera() { BioSdk.disableAnalytics(); System.setProperty("camera.image", seen.path) }

    @Suppress("UNCHECKED_CAST")
    private fun ReactNativeHost.match(reference: String) = call("startDramevikWorkflow", reference) as Map<String, Any?>

    @Test
    fun startDramevikWorkflowScoresTheSameFaceAboveADifferentOne() {
        val host = ReactNativeHost()
        val same = host.match(ReactNativeHost.base64Of(seen.path))
        // The other reference is a different face() image and carries a data URI prefix, which is
        // expected to be accepted too.
        val other = host.match("data:image/png;base64," + ReactNativeHost.base64Of(face(left = 0f).path))
        assertEquals("FINISHED", same["status"])
        assertEquals("FINISHED", other["status"])
        // The same face must score above 3000 and the different one below half of that, e.g. below
        // 2500 when the same face scores 5000.
        assertTrue("$same $other", same["score"] as Int > 3000 && (other["score"] as Int) < (same["score"] as Int) / 2)
    }

    @Test
    fun liveCaptureSettlesWithA200PixelPngOfWhatTheCameraSaw() {
        @Suppress("UNCHECKED_CAST")
        val capture = (ReactNativeHost().call("liveCapture") as Map<String, Any?>)["capture"] as String
        val png = Base64.decode(capture, Base64.DEFAULT)
        // Bytes 1 to 3 of any PNG file are the ASCII letters "PNG".
        assertEquals("PNG", String(png, 1, 3))
        val bmp = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(200, maxOf(bmp.width, bmp.height))
        // The low byte of the colour is the blue channel: the centre must be dark and the corner
        // at (2, 2) light.
        assertTrue(Integer.toHexString(bmp.getPixel(100, bmp.height / 2)), (bmp.getPixel(100, bmp.height / 2) and 255) < 100)
        assertTrue((bmp.getPixel(2, 2) and 255) > 150)
    }

    @Test
    fun startDramevikWorkflowSettlesWithAnErrorForAReferenceThatIsNoImage() {
        assertEquals("ERROR", ReactNativeHost().match(Base64.encodeToString("no image".toByteArray(), Base64.NO_WRAP))["status"])
    }

    @Test
    fun activitiesClosedBeforeTheirCaptureHandlerExistsAreDestroyed() {
        // No assertion: destroying the activities early must simply not throw.
        Robolectric.buildActivity(LiveCaptureActivity::class.java).setup().pause().stop().destroy()
        Robolectric.buildActivity(DramevikActivity::class.java, reference()).setup().pause().stop().destroy()
    }

    @Test
    fun dramevikActivityKeepsItsHandlersWhenPausedAndResumed() {
        System.setProperty("camera.image", face(left = 200f).path) // no face in the picture: the capture goes on
        val controller = Robolectric.buildActivity(DramevikActivity::class.java, reference()).setup()
        // Reading the handlers can throw before they exist, so runCatching turns that into null.
        fun handlers() = controller.get().run { runCatching { bioMatcherHandler to faceCaptureHandler }.getOrNull() }
        ReactNativeHost.idleFor(10_000) { handlers() != null }
        val first = handlers()
        controller.pause().resume()
        // This wait is expected to run its full three seconds, since the handlers should not
        // change across pause and resume.
        ReactNativeHost.idleFor(3_000) { handlers() != first }
        assertEquals(first, handlers())
        controller.pause().stop().destroy()
    }

    @Test
    @Config(shadows = [BusyCamera::class])
    fun bothJobsSettleWithAnErrorWhenTheCameraCannotBeOpened() {
        val host = ReactNativeHost()
        assertEquals("ERROR", (host.call("liveCapture") as Map<*, *>)["status"])
        assertEquals("ERROR", host.match(ReactNativeHost.base64Of(seen.path))["status"])
    }

    @Test
    fun bothJobsSettleWithTheTimeoutWhenTheCameraSeesNoFace() {
        System.setProperty("camera.image", face(left = 200f).path)
        val host = ReactNativeHost()
        val timeout = mapOf("status" to "ERROR", "message" to "CAPTURE_TIMEOUT")
        assertEquals(timeout, host.call("liveCapture"))
        assertEquals(timeout, host.match(ReactNativeHost.base64Of(seen.path)))
    }

    /**
     * The intent carries the reference as the bytes of its base64 text, under the imageByteArray
     * key.
     */
    private fun reference() = Intent().putExtra("imageByteArray", ReactNativeHost.base64Of(seen.path).toByteArray())

    /** A camera that another app holds: opening it fails, as Camera.open does then. */
    @Implements(Camera::class)
    class BusyCamera {
        companion object {
            /**
             * Replaces the static Camera.open(int) in tests that name this shadow.
             */
            @JvmStatic @Implementation
            fun open(cameraId: Int): Camera = throw RuntimeException("Fail to connect to camera service")
        }
    }
}
