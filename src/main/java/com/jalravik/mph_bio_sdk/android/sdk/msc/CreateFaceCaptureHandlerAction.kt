/*
 * Packages face handler creation as a no-argument function whose non-null handler comes from the
 * facade and the stored face options.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import com.dramevik.capturesdk.CaptureFacade

class CreateFaceCaptureHandlerAction(
    private val facade: CaptureFacade,
    private val captureOptions: IFaceCaptureOptions,
) : () -> IFaceCaptureHandler {
    override operator fun invoke(): IFaceCaptureHandler = facade.createFaceHandler(captureOptions)
}
