/*
 * Drives RemoteLogger end to end against a local analytics server that accepts key-1. Events are
 * saved and sent as one JSON POST. The test then reads back what the server received and what the
 * logger still holds. It covers clearing after a 2xx, keeping events after a refusal, the
 * Wi-Fi-only network rule and the callbacks of a registered strategy. JUnit makes a new instance
 * per test, so each test gets its own server, which is closed afterwards.
 */
package com.dramevik.logging

import analyticsserver.AnalyticsServerStandIn
import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import com.dramevik.logging.model.LicenseInfo
import com.dramevik.logging.model.events.Event
import com.dramevik.logging.model.identifiers.LogIdentifier
import com.dramevik.logging.network.Network
import com.dramevik.logging.strategy.RegisteredSendingStrategy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class RemoteLoggerTest {
    private data class Capture(val mode: String, val score: Int)

    private val server = AnalyticsServerStandIn.start("key-1", 60_000)

    @After
    fun stop() = server.close()

    private fun logger(apiKey: String, network: Network = Network.DEFAULT): RemoteLogger {
        /**
         * The licence profile set here is what the first test expects to find inside the posted
         * batch.
         */
        val config = Configuration(host = server.url(), sendingNetwork = network, licenseInfo = LicenseInfo("profile-7", "v3"))
        config.headers["apikey"] = apiKey
        val id = object : LogIdentifier { override val id = "test"; override val version = "1" }
        return RemoteLogger.newInstance(RuntimeEnvironment.getApplication(), config, id)
    }

    /** Sends, runs [meanwhile] while the batch is in flight, and waits for one of the two listeners; returns null on
     *  success, the failure otherwise. */
    private fun sendAndWait(logger: RemoteLogger, meanwhile: () -> Unit = {}): Throwable? {
        var result: Result<Unit>? = null
        logger.send({ result = Result.success(Unit) }, { result = Result.failure(it) })
        meanwhile()
        // Polls for up to 10 seconds, idling the main looper every 20 ms so that listeners posted
        // there can run. If neither listener fires, result!! throws and the test fails.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!.exceptionOrNull()
    }

    @Test
    fun savedEventsReachTheServerInOnePostAndOnlyTheyAreClearedOn2xx() {
        val logger = logger("key-1")
        logger.saveEvent("CAPTURE", Capture("FACE", 87))
        logger.saveEvent("LICENSE_VALIDATION")

        // ENCODING is saved while the batch is in flight. It must survive the clear that follows
        // the successful send, because only the two events that were sent are removed.
        assertEquals(null, sendAndWait(logger) { logger.saveEvent("ENCODING") })

        // single() also fails the test if the two events went out as separate POSTs.
        val batch = server.batches().single()
        assertTrue(batch, batch.contains("\"score\":87") && batch.contains("\"type\":\"CAPTURE\""))
        assertTrue(batch, batch.contains("\"type\":\"LICENSE_VALIDATION\"") && batch.contains("profile-7"))
        // The logger adds device information to the batch itself; neither saveEvent call supplied
        // it.
        assertTrue(batch, batch.contains("\"deviceInfo\"") && batch.contains("\"osName\":\"Android\""))
        assertEquals(listOf("ENCODING"), logger.getEvents().events.map { it.asJsonObject["type"].asString })
    }

    @Test
    fun refusedBatchKeepsTheEvents() {
        val logger = logger("wrong-key")
        logger.saveEvent("CAPTURE", Capture("FACE", 12))

        // The wrong API key makes the server answer 401, which reaches the failure listener with
        // the status in its message.
        assertTrue(sendAndWait(logger)!!.message!!.contains("401"))
        // The server recorded nothing, and the event stays stored for a later attempt.
        assertEquals(0, server.batches().size)
        assertEquals(1, logger.getEvents().events.size)
    }

    @Test
    fun wifiOnlyLoggerSendsOnlyWhenTheNetworkIsWifi() {
        val app = RuntimeEnvironment.getApplication()
        // Granted so the logger can read connectivity state through ConnectivityManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        // Only one cellular network is left, so a Wi-Fi-only logger has no allowed network.
        cm.clearAllNetworks()
        cm.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        fun transport(type: Int) = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(type) }
        cm.setNetworkCapabilities(network, transport(NetworkCapabilities.TRANSPORT_CELLULAR))
        val logger = logger("key-1", Network.WIFI)
        logger.saveEvent("CAPTURE", Capture("FACE", 1))
        var called = false
        logger.send({ called = true }, { called = true })
        // There is no listener to wait for, so the test sleeps briefly and idles the looper. Since
        // neither callback fires, the send was held back rather than failed.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, called)
        assertEquals(0, server.batches().size)
        assertEquals(1, logger.getEvents().events.size)

        val wifi = ShadowNetwork.newInstance(2)
        cm.addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Once a network with Wi-Fi transport exists, the same logger's held event goes out in one
        // batch.
        cm.setNetworkCapabilities(wifi, transport(NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(null, sendAndWait(logger))
        assertEquals(1, server.batches().size)
    }

    @Test
    fun registeredStrategySeesEventsUntilUnregistered() {
        val logger = logger("key-1")
        val seen = mutableListOf<String>()
        val strategy = object : RegisteredSendingStrategy {
            override fun onRegistered() { seen += "registered" }
            override fun onUnregistered() { seen += "unregistered" }
            override fun onEvent(event: Event) { seen += event.type }
        }
        logger.registerStrategy(strategy)
        logger.saveEvent("CAPTURE", Capture("FACE", 1))
        // ENCODING is saved after unregistering, so the expected list ends at unregistered.
        logger.unregisterStrategy(strategy)
        logger.saveEvent("ENCODING")

        assertEquals(listOf("registered", "CAPTURE", "unregistered"), seen)
    }
}
