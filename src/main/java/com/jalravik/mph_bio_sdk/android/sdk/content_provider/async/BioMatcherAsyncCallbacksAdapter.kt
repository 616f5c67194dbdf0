package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks

/**
 * Typed as Any? so a result of any type is forwarded unchanged.
 */
class BioMatcherAsyncCallbacksAdapter(
    private val callbacks: BioMatcherAsyncCallbacks
) : AsyncCallbacks<Any?> {

    override fun onPreExecute() {
        callbacks.onPreExecute()
    }

    override fun onError(e: Exception) {
        callbacks.onError(e)
    }

    override fun onSuccess(result: Any?) {
        callbacks.onSuccess(result)
    }
}
