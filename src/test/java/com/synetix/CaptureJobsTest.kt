package com.synetix

import android.graphics.BitmapFactory
import android.util.Base64
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.msc.FaceCaptureTest.Companion.face
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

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
        val other = host.match("data:image/png;base64," + ReactNativeHost.base64Of(face(left = 0f).path))
        assertEquals("FINISHED", same["status"])
        assertEquals("FINISHED", other["status"])
        assertTrue("$same $other", same["score"] as Int > 3000 && (other["score"] as Int) < (same["score"] as Int) / 2)
    }

    @Test
    fun liveCaptureSettlesWithA200PixelPngOfWhatTheCameraSaw() {
        @Suppress("UNCHECKED_CAST")
        val capture = (ReactNativeHost().call("liveCapture") as Map<String, Any?>)["capture"] as String
        val png = Base64.decode(capture, Base64.DEFAULT)
        assertEquals("PNG", String(png, 1, 3))
        val bmp = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(200, maxOf(bmp.width, bmp.height))
        assertTrue(Integer.toHexString(bmp.getPixel(100, bmp.height / 2)), (bmp.getPixel(100, bmp.height / 2) and 255) < 100)
        assertTrue((bmp.getPixel(2, 2) and 255) > 150)
    }
}
