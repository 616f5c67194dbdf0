/*
 * Turns preview callbacks into a coroutine resume: a start resumes with Unit, and an error resumes
 * by throwing the MSCException in the suspended caller.
 */
package com.dramevik.capturesdk

import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationPreviewListener(
    private val continuation: Continuation<Unit>,
) : PreviewStatusListener {
    override fun onError(exception: MSCException) =
        continuation.resumeWithException(exception)

    override fun onStarted() =
        continuation.resume(Unit)

}
