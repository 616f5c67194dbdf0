package com.jalravik.lkms.android.sdk.lkms_core.service

import android.os.Looper
import com.jalravik.lkms.android.sdk.lkms_core.content_provider.MorphoLkmsStoreDB
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNetworkException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.NetworkSettings
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncTask
import lkmsserver.RefusingLkmsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LkmsCoreTest {

    private val context = RuntimeEnvironment.getApplication()
    private val settings = NetworkSettings().apply { setTimeoutInSeconds(5) }
    private lateinit var server: RefusingLkmsServer

    @Before
    fun setUp() {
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
        assertEquals("FORBIDDEN: No licence issued for POST /api/v3/licenses", e.message)
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LkmsCore.getLicense(context) }
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LkmsCore.init(context) }
    }

    @Test
    fun createLicenseV1IsRefusedAtItsInitRequest() {
        val e = assertThrows(LkmsException::class.java) {
            LkmsCore.createLicense(context, settings, server.url, byteArrayOf(1, 2, 3))
        }
        assertEquals("FORBIDDEN: No licence issued for POST /api/v1/licenses", e.message)
    }

    @Test
    fun unreachableServerGivesNetworkException() {
        val url = server.url
        server.close()
        assertThrows(LkmsNetworkException::class.java) {
            LkmsCore.createLicenseV3(context, settings, url, "key", "profile")
        }
    }

    @Test
    fun licenceTaskDeliversTheRefusalToOnErrorOnTheMainThread() {
        val events = mutableListOf<String>()
        var error: LkmsException? = null
        var onMain = false
        object : BioSdkLicenceAsyncTask<ILkmsLicense>(object : BioSdkLicenceAsyncCallbacks<ILkmsLicense> {
            override fun onPreExecute() { events += "pre" }
            override fun onSuccess(result: ILkmsLicense?) { events += "success" }
            override fun onError(e: LkmsException) { events += "error"; error = e; onMain = Looper.myLooper() == Looper.getMainLooper() }
        }) {
            override fun serviceCall(): ILkmsLicense =
                LkmsCore.createLicenseV3(context, settings, server.url, "key", "profile")
        }.execute()
        val deadline = System.currentTimeMillis() + 10_000
        while (events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("pre", "error"), events)
        assertTrue(onMain)
        assertTrue(error!!.message!!.startsWith("FORBIDDEN"))
    }

    @Test
    fun cleanLicenseOnAnEmptyStoreLeavesItEmpty() {
        LkmsCore.cleanLicense(context)
        assertThrows(LkmsNoLicenseAvailableException::class.java) { LkmsCore.getLicense(context) }
    }
}
