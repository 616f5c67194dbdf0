/*
 * Wraps a Unit-returning block as an action whose result is always null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

class VoidAsyncAction(
    private val body: () -> Unit
) : AsyncAction<Void> {

    override fun call(): Void? {
        body()
        return null
    }

}
