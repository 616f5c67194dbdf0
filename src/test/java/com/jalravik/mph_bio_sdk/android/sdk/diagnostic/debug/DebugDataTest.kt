/*
 * Checks what debug settings write to disk. The matcher tests point a debug configuration at a
 * debug folder under filesDir, then create and at once destroy a matcher handler, and inspect the
 * session folders. LAST_SESSION_ONLY is expected to reuse one SingleSession folder and replace its
 * log, while ALL_SESSIONS is expected to keep one folder per run. The face test runs a full
 * passive capture with captured-image saving enabled. It then waits for the saved image and the
 * engine log to appear.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DataStoringType
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugSettingsBuilder
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.BioMatcherSettings
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Bundle
import android.os.Looper
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugOption
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.FaceCaptureTest
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.FaceImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DebugDataTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(context.filesDir, "debug")

    /**
     * Analytics are turned off first. The handler is destroyed straight away, so the test relies
     * on create and destroy alone to write the log.
     */
    private fun matcher(type: DataStoringType) {
        BioSdk.disableAnalytics()
        val settings = BioMatcherSettings().apply {
            debugSettings = DebugSettingsBuilder().logLevel(LogLevel.DEBUG).storingType(type).dataDirectoryPath(dir.path).build()
        }
        BioSdk.createBioMatcherHandler(context, settings).destroy()
    }

    @Test
    fun matcherWithDebugSettingsWritesItsLogsIntoASessionFolder() {
        matcher(DataStoringType.LAST_SESSION_ONLY)
        val log = File(dir, "SingleSession/LowLevelLogs_matching.dat")
        assertTrue(log.readText().startsWith("create initBlock="))
        matcher(DataStoringType.LAST_SESSION_ONLY)
        // A second LAST_SESSION_ONLY run must replace the first run's log rather than append to
        // it, so the file still holds one line, not two.
        assertEquals(1, log.readLines().size)
    }

    @Test
    fun allSessionsKeepOneFolderPerSession() {
        matcher(DataStoringType.ALL_SESSIONS)
        // A short pause between the two runs. Afterwards the test expects two separate session
        // folders.
        Thread.sleep(5)
        matcher(DataStoringType.ALL_SESSIONS)
        // Exactly two entries are expected, so these runs may write nothing else directly into the
        // debug folder.
        val sessions = dir.listFiles()!!
        assertEquals(2, sessions.size)
        sessions.forEach { assertTrue(File(it, "LowLevelLogs_matching.dat").length() > 0) }
    }

    @Test
    fun faceCaptureWithDebugDataSavesTheImageAndTheEngineLog() {
        BioSdk.disableAnalytics()
        // The camera.image property is pointed at the drawn face from FaceCaptureTest, and the
        // test expects the capture to succeed on it.
        System.setProperty("camera.image", FaceCaptureTest.face().path)
        val options = FaceCaptureOptions(FaceLiveness.PASSIVE).apply {
            captureTimeout = 120
            setDebugDataSettings(DebugSettingsBuilder().logLevel(LogLevel.DEBUG).saveCapturedImages(DebugOption.ENABLED).dataDirectoryPath(dir.path).build())
        }
        var handler: IFaceCaptureHandler? = null
        var outcome: Any? = null
        // Drains queued main-looper tasks every 10 ms so that posted callbacks can run, until
        // done() holds or 20 seconds pass. On timeout it returns quietly, and the next assertion
        // fails instead.
        fun idleUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        BioSdk.createFaceCaptureHandler(context, options, object : MscAsyncCallbacks<IFaceCaptureHandler> {
            override fun onPreExecute() {}
            override fun onSuccess(result: IFaceCaptureHandler?) { handler = result }
            override fun onError(error: BioCaptureHandlerError?) { outcome = error }
        })
        idleUntil { handler != null || outcome != null }
        val h = handler!!
        h.setFaceCaptureResultListener(object : FaceCaptureResultListener {
            override fun onCaptureSuccess(image: FaceImage) { outcome = image }
            override fun onCaptureFailure(captureError: CaptureError, biometricInfo: IBiometricInfo, extraInfo: Bundle) { outcome = captureError }
        })
        h.startPreview(object : PreviewStatusListener {
            // Capture starts only once the preview reports that it has started.
            override fun onStarted() = h.startCapture()
            override fun onError(exception: MSCException) { outcome = exception }
        })
        idleUntil { outcome != null }
        assertTrue(outcome is FaceImage)
        val session = File(dir, "SingleSession")
        val image = File(session, "Image_PASSIVE_1.jpg")
        // The image file may still be written after the success callback, so the test waits for it
        // to be non-empty before destroying the handler.
        idleUntil { image.length() > 0 }
        h.destroy()
        assertTrue(image.length() > 0)
        // The engine log is expected next to the image, named after the liveness mode, and
        // beginning with the init line.
        assertTrue(File(session, "LowLevelLogs_PASSIVE.txt").readText().startsWith("Init app="))
    }
}
