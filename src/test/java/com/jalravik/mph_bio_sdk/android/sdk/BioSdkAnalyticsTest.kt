/*
 * Checks how BioSdk analytics settings reach LoggingManager. With analytics enabled, creating a
 * license manager registers the logger, and later events are sent in batches to a local analytics
 * server started with key-a. Each batch carries device, app, license and SDK information. The
 * before hook resets the logger flag and the license manager singleton, and the after hook closes
 * the server and turns analytics off, so each test starts from the same state.
 */
package com.jalravik.mph_bio_sdk.android.sdk

import analyticsserver.AnalyticsServerStandIn
import android.graphics.Bitmap
import android.os.Looper
import com.dramevik.capturesdk.RemoteLoggerEventReporter
import com.dramevik.smartsdk.analytics.AnalyticsConfigurationData
import com.dramevik.smartsdk.analytics.LoggingManager
import com.jalravik.mph_bio_sdk.android.sdk.licence.LicenseManager
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import java.io.ByteArrayOutputStream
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
class BioSdkAnalyticsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, closed in
     * stop().
     */
    private val server = AnalyticsServerStandIn.start("key-a", 60_000)

    /** A fresh process: no logger registered yet, no licence manager made. */
    @Before fun fresh() { LoggingManager.enabled = false; LicenseManager.instance = null }
    @After fun stop() { server.close(); BioSdk.disableAnalytics() }

    /**
     * Waits up to ten seconds for at least count batches, idling the main looper each round in
     * case sending is posted there; it returns whatever has arrived, so callers check the size
     * themselves.
     */
    private fun batchesAfter(count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (server.batches().size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return server.batches()
    }

    /**
     * A 32 by 24 grey PNG gives toJPEG real image bytes to compress.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF808080.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Saves a COMPRESSION event through LoggingManager, then sends as a handler's start does. */
    private fun eventThenSend() {
        MorphoImage(null, BiometricModality.FACE, png()).toJPEG()
        LoggingManager.send()
    }

    /**
     * Counts events still held by the remote logger; the cast expects the registered logger to be
     * a RemoteLoggerEventReporter.
     */
    private fun stored() = (LoggingManager.logger as RemoteLoggerEventReporter).remoteLogger.getEvents().events.size

    @Test
    fun licenceManagerRegistersTheLoggerAndLaterEventsArriveWithTheSdkInfo() {
        BioSdk.enableAnalytics(Network.DEFAULT, AnalyticsConfigurationData.EuServer(server.url(), "key-a"))
        BioSdk.createLicenseManager(context)
        assertTrue(LoggingManager.enabled)
        // Events stored while the license manager was created are flushed first, so the count
        // taken next excludes them.
        stored().let { if (it > 0) batchesAfter(1) }
        val before = server.batches().size

        eventThenSend()
        // last() is the batch for this event, since earlier batches were already counted in
        // before.
        val batch = batchesAfter(before + 1).last()
        assertTrue(batch, batch.contains("\"type\":\"COMPRESSION\"") && batch.contains("\"compressedSize\""))
        assertTrue(batch, batch.contains("\"deviceInfo\"") && batch.contains("\"app\"") && batch.contains("\"license\""))
        // 4.27.0 is the same version that getInfo reports in the last test.
        assertTrue(batch, batch.contains("\"smartSdk\"") && batch.contains("4.27.0"))
    }

    @Test
    fun placeholderHostLeavesTheLicenceManagerWorkingAndTheEventsStored() {
        // EuServer with its default arguments; the test expects no delivery, yet creating the
        // license manager still succeeds.
        BioSdk.enableAnalytics(Network.DEFAULT, AnalyticsConfigurationData.EuServer())
        BioSdk.createLicenseManager(context)
        eventThenSend()
        // With count 0 the loop condition is false at once, so batchesAfter only reads the batches
        // here without idling.
        Thread.sleep(1000); batchesAfter(0)
        // Undelivered events stay in the logger.
        assertTrue(stored() > 0)
    }

    @Test
    fun disabledAnalyticsRegisterNoLogger() {
        BioSdk.disableAnalytics()
        BioSdk.createLicenseManager(context)
        // With analytics off, creating the license manager leaves the flag that the before hook
        // cleared unchanged.
        assertEquals(false, LoggingManager.enabled)
    }

    @Test
    fun getInfoAnswersTheVersion() = assertEquals("4.27.0", BioSdk.getInfo().version)
}
