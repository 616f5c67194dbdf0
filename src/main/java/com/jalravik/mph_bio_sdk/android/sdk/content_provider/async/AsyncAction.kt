/*
 * Single-method functional interface whose call returns a result of type A, possibly null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

fun interface AsyncAction<out A> {
    fun call(): A?
}
