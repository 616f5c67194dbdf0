/*
 * Adapts BioMatcher callbacks to AsyncCallbacks by forwarding each of the three calls to the
 * wrapped object. Unlike the MSC wrapper, it passes errors through unconverted.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks

/**
 * A result is forwarded unchanged.
 */
class BioMatcherAsyncCallbacksAdapter<A>(
    private val callbacks: BioMatcherAsyncCallbacks<A>
) : AsyncCallbacks<A> {

    override fun onPreExecute() {
        callbacks.onPreExecute()
    }

    override fun onError(e: Exception) {
        callbacks.onError(e)
    }

    override fun onSuccess(result: A?) {
        callbacks.onSuccess(result)
    }
}
