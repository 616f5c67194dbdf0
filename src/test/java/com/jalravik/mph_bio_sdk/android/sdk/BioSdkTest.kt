/*
 * Covers two ways of creating BioSdk capture handlers. Asynchronous face handler creation is made
 * to fail by forcing a plugin algorithm name, and the test drives the main looper until onError
 * reports, expecting UNKNOWN. The forced name is reset in finally, so later tests see none even if
 * this one fails. The deprecated synchronous creation must keep the image compression quality set
 * on its options.
 */
package com.jalravik.mph_bio_sdk.android.sdk

import android.os.Looper
import com.dramevik.plugin.core.features.ForcedAlgorithm
import com.dramevik.plugin.core.features.validators.ValidPluginNames
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BioSdkTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun asyncCreationReportsAnOrdinaryFailureAsUnknown() {
        // the assets hold another algorithm, so the init block loader refuses with IllegalArgumentException
        ForcedAlgorithm.validPluginName = ValidPluginNames.ALGORITHM_F5_4_LOW75
        var error: BioCaptureHandlerError? = null
        try {
            BioSdk.createFaceCaptureHandler(context, FaceCaptureOptions(FaceLiveness.PASSIVE), object : MscAsyncCallbacks<IFaceCaptureHandler> {
                override fun onPreExecute() {}
                // Any success fails the test, either through this throw or because error then
                // stays null.
                override fun onSuccess(result: IFaceCaptureHandler?) = throw AssertionError("created")
                override fun onError(e: BioCaptureHandlerError?) { error = e }
            })
            val deadline = System.currentTimeMillis() + 10_000
            // Each round drains the main looper so callbacks posted there can run; on timeout
            // error stays null and the assertion below fails.
            while (error == null && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        } finally {
            ForcedAlgorithm.validPluginName = null
        }
        assertEquals(BioCaptureHandlerError.UNKNOWN, error)
    }

    @Test
    fun bioCaptureHandlerKeepsTheFaceImageQuality() {
        @Suppress("DEPRECATION")
        val handler = BioSdk.createBioCaptureHandler(context, FaceCaptureOptions(FaceLiveness.PASSIVE).apply { setImageCompressionQuality(0.5) })
        // A delta of 0.0 requires exactly 0.5 to come back from the handler's options.
        assertEquals(0.5, (handler.captureOptions as IFaceCaptureOptions).imageCompressionQuality!!, 0.0)
        // Releases the handler created above before the test ends.
        handler.destroy()
    }
}
