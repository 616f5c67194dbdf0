package com.dramevik.smartsdk.capture

import android.content.Context
import com.dramevik.capturesdk.ContinuationPreviewListener
import com.dramevik.capturesdk.LoggingInitializer
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Wraps the MSC finger handler; the superclass constructor may throw MSCException.
 */
class FingerCaptureHandler @Throws(MSCException::class) constructor(context: Context, options: IFingerCaptureOptions) :
    com.jalravik.mph_bio_sdk.android.sdk.msc.FingerCaptureHandler(context, options) {
    init {
        // Runs after the superclass constructor, so logging is set up only once the base handler
        // has been built.
        LoggingInitializer.initLogging(context)
    }

    /**
     * Starts the camera preview. After this point user can see camera output.
     * Will suspend until camera preview is successfully started or failure is reported.
     */
    @Throws(MSCException::class)
    public suspend fun startPreview() {
        // Turns the listener-based super call into a suspension; cancelling the caller ends the
        // wait.
        return suspendCancellableCoroutine { cont ->
            super.startPreview(ContinuationPreviewListener(cont))
        }
    }
}
