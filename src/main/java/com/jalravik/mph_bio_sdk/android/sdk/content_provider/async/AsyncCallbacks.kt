/*
 * Defines a three-stage callback contract (start, failure, success) and factory functions that
 * wrap other callback types in it, so one engine can drive them all. Each wrapper forwards every
 * call to the wrapped object. Only the MSC wrapper changes data on the way, turning exceptions
 * into a handler error. Because A is declared "in", a callback for a supertype can stand in where
 * a subtype result is delivered.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

import com.dramevik.capturesdk.CaptureUtils
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException

interface AsyncCallbacks<in A> {

    fun onPreExecute()
    fun onError(e: Exception)
    /**
     * The result is nullable: for example, a VoidAsyncAction always yields null here.
     */
    fun onSuccess(result: A?)

    companion object {
        // Each of the three calls passes straight through to the DataBaseAsyncCallbacks, with
        // nothing converted.
        fun <A> asCallback(
            callbacks: DataBaseAsyncCallbacks<A>
        ): AsyncCallbacks<A> {
            return object : AsyncCallbacks<A> {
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
        }

        // Unlike the other factories, this one delegates to a named adapter class instead of an
        // anonymous object.
        fun <A> fromBioMatcherAsyncCallbacks(callbacks: BioMatcherAsyncCallbacks<A>): AsyncCallbacks<A> =
            BioMatcherAsyncCallbacksAdapter(callbacks)

        fun <A> fromMscAsyncCallbacks(callbacks: MscAsyncCallbacks<A>): AsyncCallbacks<A> {
            return object : AsyncCallbacks<A> {
                override fun onPreExecute() {
                    callbacks.onPreExecute()
                }

                override fun onError(e: Exception) {
                    // Only MSCException is converted for the MSC callbacks; any other exception is
                    // reported as UNKNOWN.
                    if (e is MSCException) {
                        callbacks.onError(CaptureUtils.toHandlerError(e))
                    } else {
                        callbacks.onError(BioCaptureHandlerError.UNKNOWN)
                    }
                }

                override fun onSuccess(result: A?) {
                    callbacks.onSuccess(result)
                }
            }
        }
    }
}
