/*
 * Checks that, with a refusing LKMS server, initializeLicense and isLicenseValid settle false and
 * invalidateLicense settles true. ReactNativeHost runs each @ReactMethod and returns the value its
 * promise resolved with.
 */
package com.synetix

import lkmsserver.RefusingLkmsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DramevikWorkFlowTest {
    @Test
    fun licenceJobsSettleWithTheRefusal() {
        RefusingLkmsServer.start().use { server ->
            val host = ReactNativeHost()
            assertEquals(false, host.call("initializeLicense", "apiKey", "profileId", server.url))
            assertEquals(false, host.call("isLicenseValid"))
            assertEquals(true, host.call("invalidateLicense"))
        }
    }
}
