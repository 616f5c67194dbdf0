/*
 * Packages finger handler creation as a no-argument function whose non-null handler comes from the
 * facade and the stored finger options.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import com.dramevik.capturesdk.CaptureFacade

class CreateFingerCaptureHandlerAction(
    private val facade: CaptureFacade,
    private val captureOptions: IFingerCaptureOptions,
) : () -> IFingerCaptureHandler {
    override operator fun invoke(): IFingerCaptureHandler = facade.createFingerHandler(captureOptions)
}
