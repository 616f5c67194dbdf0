/*
 * Packages capture handler creation as a no-argument function: each invoke asks the facade for a
 * handler from the stored options, and the result may be null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import com.dramevik.capturesdk.CaptureFacade
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions

class CreateBioCaptureHandlerAction(
    private val facade: CaptureFacade,
    private val captureOptions: ICaptureOptions,
) : () -> IBioCaptureHandler? {
    override operator fun invoke(): IBioCaptureHandler? = facade.createCaptureHandler(captureOptions)
}
