package com.synetix

import com.jalravik.lkms.android.sdk.lkms_core.content_provider.MorphoLkmsStoreDB
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.NetworkSettings
import com.jalravik.mph_bio_sdk.android.sdk.licence.LicenseManager
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncCallbacks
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
class LicencePathTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The 5-second network timeout is shorter than the 10-second wait in refusal, so a call that
     * times out can still report through onError within that wait.
     */
    private val settings = NetworkSettings().apply { setTimeoutInSeconds(5) }
    private lateinit var server: RefusingLkmsServer

    /**
     * Setting the store instance to null means each test starts without a store object left over
     * from an earlier test. Each test also gets its own server, which tearDown closes.
     */
    @Before fun setUp() { MorphoLkmsStoreDB.instance = null; server = RefusingLkmsServer.start() }
    @After fun tearDown() = server.close()

    /**
     * Starts one call, then idles the main looper for up to 10 s until onError has stored an
     * exception. Returns that exception's message. It returns null if no error arrived in time,
     * and also if the call succeeded.
     */
    private fun refusal(create: (BioSdkLicenceAsyncCallbacks<ILkmsLicense>) -> Unit): String? {
        var error: LkmsException? = null
        create(object : BioSdkLicenceAsyncCallbacks<ILkmsLicense> {
            override fun onPreExecute() {}
            override fun onSuccess(result: ILkmsLicense?) {}
            override fun onError(e: LkmsException) { error = e }
        })
        ReactNativeHost.idleFor(10_000) { error != null }
        return error?.message
    }

    @Test
    fun eachCreateLicenseFormReachesOnErrorWithTheServersRefusal() {
        val manager = LicenseManager(context)
        LicenseManager.defaultServerUrl = server.url
        assertEquals("FORBIDDEN: No licence issued for POST /api/v3/licenses",
            refusal { manager.createLicense(context, settings, server.url, "key", "profile", it) })
        assertEquals("FORBIDDEN: No licence issued for POST /api/v3/licenses",
            refusal { manager.createLicense(context, settings, "key", "profile", it) })
        // The byte-array form posts to /api/v1 while the other three forms post to /api/v3, as the
        // expected messages show.
        assertEquals("FORBIDDEN: No licence issued for POST /api/v1/licenses",
            refusal { manager.createLicense(context, server.url, settings, byteArrayOf(1), it) })
        assertEquals("FORBIDDEN: No licence issued for POST /api/v3/licenses",
            refusal { manager.migrateToLkmsV3(context, settings, server.url, "key", "profile", it) })
    }

    @Test
    fun withNoLicenceRetrieveExpiryAndActivateThrowNoLicenseAvailable() {
        // Each call uses a new LicenseManager, so each exception comes from a manager with no
        // state left by an earlier call.
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LicenseManager(context).retrieveLicense(context) }
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LicenseManager(context).getExpirationDate(context) }
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LicenseManager(context).activate(context) }
    }
}
