/*
 * Runs a block once when the owner's lifecycle delivers ON_CREATE.
 */
package com.ixsafen.android.sdk.capture.internal.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal inline fun LifecycleOwner.doOnCreate(crossinline codeBlock: () -> Unit) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_CREATE) {
                codeBlock()
                // Removing the observer after the first ON_CREATE keeps the block from running
                // again for this registration.
                source.lifecycle.removeObserver(this)
            }
        }
    })
}
