/*
 * Passes a face capture failure to every listener in list order, with the same error, info and
 * extras. The list is public and mutable, so callers register listeners by adding to it; when it
 * is empty, nothing happens.
 */
package com.dramevik.capturesdk

import android.os.Bundle
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener

internal class FaceCaptureResultNotifier(
    val listeners: MutableList<FaceCaptureResultListener> = mutableListOf(),
) {
    fun notifyCaptureFailure(
        error: CaptureError,
        biometricInfo: IBiometricInfo,
        extras: Bundle,
    ) = listeners.forEach {
        // If one listener throws, forEach stops and the later listeners are not called.
        it.onCaptureFailure(error, biometricInfo, extras)
    }
}
