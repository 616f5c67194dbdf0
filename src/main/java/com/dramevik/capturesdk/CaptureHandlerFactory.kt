/*
 * Creates finger capture handlers with a stored context; CaptureFacade uses it for finger handlers
 * and borrows its context for every other handler.
 */
package com.dramevik.capturesdk

import android.content.Context
import com.jalravik.mph_bio_sdk.android.sdk.msc.FingerCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions

class CaptureHandlerFactory(val context: Context) {

    open fun createFingerHandler(options: IFingerCaptureOptions): IFingerCaptureHandler {
        return FingerCaptureHandler(context, options)
    }

}
