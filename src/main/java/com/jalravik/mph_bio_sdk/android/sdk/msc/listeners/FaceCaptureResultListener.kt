package com.jalravik.mph_bio_sdk.android.sdk.msc.listeners

import android.os.Bundle
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.FaceImage

/**
 * Interface used for receiving the result of the face capture.
 */
interface FaceCaptureResultListener {

    /**
     * Receive the face image.
     *
     * @param image : FaceImage that describes the result data image.
     */
    fun onCaptureSuccess(image: FaceImage)

    /**
     * Receive the error when an error occurred during the capture.
     *
     * @param captureError  : [CaptureError] that describes the error.
     * @param biometricInfo : [IBiometricInfo] of the capture.
     * @param extraInfo     : additional information.
     */
    fun onCaptureFailure(captureError: CaptureError, biometricInfo: IBiometricInfo, extraInfo: Bundle)
}
