/*
 * Factories that wrap a lambda as an AsyncAction; voidAction hands its body to VoidAsyncAction.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

object AsyncActions {
    fun <A> action(body: () -> A?): AsyncAction<A> = AsyncAction { body() }

    fun voidAction(body: () -> Unit): AsyncAction<Void> = VoidAsyncAction(body)
}
