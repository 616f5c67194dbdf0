/*
 * Packages document handler creation as a no-argument function; each call to invoke goes to the
 * facade with the stored document options, and the handler returned may be null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import com.dramevik.capturesdk.CaptureFacade
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.IDocumentCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions

class CreateDocumentCaptureHandlerAction(
    private val facade: CaptureFacade,
    private val options: IDocumentCaptureOptions,
) : () -> IDocumentCaptureHandler? {
    override operator fun invoke(): IDocumentCaptureHandler? = facade.createDocumentHandler(options)
}
