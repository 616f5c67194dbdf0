/*
 * Holds one process-wide SdkComponent built on the application context; init must run before
 * getSdkComponent, which otherwise throws IllegalStateException.
 */
package com.ixsafen.android.sdk.capture.common

import android.content.Context
import com.ixsafen.android.sdk.capture.common.di.SdkComponent

internal class SdkController private constructor() {
    private var sdkComponent: SdkComponent? = null

    fun init(context: Context) {
        // Rebuilds the graph only when the application context differs, so repeated init calls,
        // such as one per activity onCreate, keep the existing lazy objects.
        if (sdkComponent?.context != context.applicationContext) sdkComponent = SdkComponent(context.applicationContext)
    }

    fun getSdkComponent(): SdkComponent = checkNotNull(sdkComponent) { "SdkController.init was not called" }

    companion object {
        val instance = SdkController()
    }
}
