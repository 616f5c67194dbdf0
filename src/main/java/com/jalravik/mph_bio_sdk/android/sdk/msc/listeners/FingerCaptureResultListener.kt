package com.jalravik.mph_bio_sdk.android.sdk.msc.listeners

import android.os.Bundle
import com.dramevik.smartsdk.capture.FingerCaptureResult
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage

/**
 * Interface used for receiving the result of a fingerprint capture: the images and the full
 * capture result on success, or the error with biometric info on failure.
 */
interface FingerCaptureResultListener {

    /**
     * Receive the list of the fingerprint images.
     *
     * @param images list of [MorphoImage].
     */
    fun onCaptureSuccess(images: MutableList<MorphoImage>, captureResult: FingerCaptureResult)

    /**
     * Receive the error when an error occurred during the capture.
     *
     * @param captureError  : [CaptureError] that describes the error.
     * @param biometricInfo : [IBiometricInfo] of the capture.
     * @param extraInfo     : additional information.
     */
    fun onCaptureFailure(captureError: CaptureError, biometricInfo: IBiometricInfo, extraInfo: Bundle)
}
