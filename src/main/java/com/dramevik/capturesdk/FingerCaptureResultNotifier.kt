/*
 * Passes a finger capture failure to each listener in the read-only list given at construction, in
 * order, with the same arguments.
 */
package com.dramevik.capturesdk

import android.os.Bundle
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FingerCaptureResultListener

internal class FingerCaptureResultNotifier(
    val listeners: List<FingerCaptureResultListener>,
) {
    fun notifyCaptureFailure(
        error: CaptureError,
        biometricInfo: IBiometricInfo,
        extras: Bundle,
    ) = listeners.forEach {
        // A listener that throws stops the loop, so the listeners after it are skipped.
        it.onCaptureFailure(error, biometricInfo, extras)
    }
}
