/*
 * Drives LkmsCore against a local license server that refuses the license request, with a
 * five-second network timeout. Each test clears the MorphoLkmsStoreDB singleton and starts a new
 * server, so no stored license carries over between tests. A refusal surfaces as LkmsException
 * carrying the server's message and leaves nothing stored. An unreachable server gives
 * LkmsNetworkException, and cleaning an empty store leaves it empty.
 */
package com.jalravik.lkms.android.sdk.lkms_core.service

import com.jalravik.lkms.android.sdk.lkms_core.content_provider.MorphoLkmsStoreDB
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNetworkException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.network.NetworkSettings
import lkmsserver.RefusingLkmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LkmsCoreTest {

    private val context = RuntimeEnvironment.getApplication()
    private val settings = NetworkSettings().apply { setTimeoutInSeconds(5) }
    private lateinit var server: RefusingLkmsServer

    @Before
    fun setUp() {
        // Dropping the cached instance keeps a store opened by an earlier test from being reused.
        MorphoLkmsStoreDB.instance = null
        server = RefusingLkmsServer.start()
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun createLicenseV3RefusedByTheServerStoresNoLicence() {
        val e = assertThrows(LkmsException::class.java) {
            LkmsCore.createLicenseV3(context, settings, server.url, "key", "profile")
        }
        // The message carries the refusal status and the server's text, which names the method and
        // path.
        assertEquals("FORBIDDEN: No licence issued for POST /api/v3/licenses", e.message)
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LkmsCore.getLicense(context) }
        // init fails the same way, so a refused creation leaves nothing for init to start from.
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LkmsCore.init(context) }
    }

    @Test
    fun unreachableServerGivesNetworkException() {
        val url = server.url
        // The URL is kept but nothing listens any more, so the request fails to connect instead of
        // getting an answer.
        server.close()
        assertThrows(LkmsNetworkException::class.java) {
            LkmsCore.createLicenseV3(context, settings, url, "key", "profile")
        }
    }

    @Test
    fun cleanLicenseOnAnEmptyStoreLeavesItEmpty() {
        LkmsCore.cleanLicense(context)
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LkmsCore.getLicense(context) }
    }
}
