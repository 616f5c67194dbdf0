/*
 * Three callbacks: onPreExecute, onSuccess with a nullable result, and onError with an Exception.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

interface DataBaseAsyncCallbacks<A> {
    fun onPreExecute()
    fun onSuccess(result: A?)
    fun onError(e: Exception)
}
