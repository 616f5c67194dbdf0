/*
 * Starts IxsafenActivity with its configuration served from a temporary directory by
 * LoopbackFileServer, whose URL reaches the code through the ixsafen.sdk.config.url system
 * property. When the file is served, the activity moves to DocumentSelectionFragment, queues one
 * analytics event and returns the tapped document type. When the server is closed, it stays on
 * InitializationFragment. The property is cleared after each test so one test's URL cannot leak
 * into the next.
 */
package com.ixsafen.android.sdk.capture.ui

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.analytics.AnalyticsInteractor
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.internal.ui.InitializationFragment
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videoserver.LoopbackFileServer

@RunWith(RobolectricTestRunner::class)
class IxsafenActivityTest {

    @After
    fun clearSetting() {
        System.clearProperty("ixsafen.sdk.config.url")
    }

    /**
     * Whichever fragment currently fills the activity's content view, or null if none does.
     */
    private fun IxsafenActivity.page(): Fragment? = supportFragmentManager.findFragmentById(android.R.id.content)

    /**
     * Polls in real time, sleeping 10 ms and draining the main looper each round, because the
     * awaited state can depend on work outside the looper; it stops when the condition holds or
     * millis pass, and returns silently on timeout, so callers assert afterwards.
     */
    private fun idleUntil(millis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun configurationFromServerLeadsToDocumentSelectionAndTheTappedTypeIsTheResult() {
        val dir = Files.createTempDirectory("config").toFile()
        // The served JSON sets a remote source and two experimental feature flags; the test checks
        // only that the file is fetched and the flow proceeds.
        File(dir, "sdk_configuration.json").writeText("""{"source":"remote","experimental_features":{"enable_image_quality_service":true,"enable_multi_frame_capture":false}}""")
        LoopbackFileServer(dir).use { server ->
            System.setProperty("ixsafen.sdk.config.url", server.baseUrl + "sdk_configuration.json")
            val activity = Robolectric.buildActivity(IxsafenActivity::class.java).setup().get()
            idleUntil { activity.page() is DocumentSelectionFragment }

            // The server records request paths, so exactly one fetch of the configuration is
            // expected.
            assertEquals(listOf("/sdk_configuration.json"), server.requests)
            assertTrue(activity.page() is DocumentSelectionFragment)
            assertEquals(activity.getString(R.string.ixsafen_app_title_doc_select), activity.title)
            val segment = SdkController.instance.getSdkComponent().segmentAnalytics
            assertEquals(listOf(AnalyticsInteractor.DOCUMENT_TYPE_SELECTION), segment.queue.map { it.first })

            // The click finishes the activity without further idling, with RESULT_OK and the
            // matching DocumentType as a serializable extra.
            activity.findViewById<android.view.View>(R.id.passport).performClick()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals(DocumentType.PASSPORT, shadowOf(activity).resultIntent.getSerializableExtra(IxsafenActivity.EXTRA_DOCUMENT_TYPE))
        }
    }

    @Test
    fun withTheConfigurationServerDownTheActivityStaysOnInitialization() {
        val dir = Files.createTempDirectory("config").toFile()
        // use closes the server before the activity starts, so the URL points at a port where
        // nothing answers.
        val url = LoopbackFileServer(dir).use { it.baseUrl + "sdk_configuration.json" }
        System.setProperty("ixsafen.sdk.config.url", url)
        val activity = Robolectric.buildActivity(IxsafenActivity::class.java).setup().get()
        // The condition is never true, so this waits the full second while draining the looper,
        // giving a failing load time to act.
        idleUntil(1000) { false }

        assertTrue(activity.page() is InitializationFragment)
        assertTrue(!activity.isFinishing)
    }
}
