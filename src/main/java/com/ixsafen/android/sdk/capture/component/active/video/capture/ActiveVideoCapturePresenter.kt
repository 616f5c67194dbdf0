/*
 * Turns the capture library's listener callbacks into two view calls. A completed flow goes to
 * onCaptureCompleted, and each listed error or other flow result goes to onCaptureEnded with a
 * fixed string naming the case. Each call is made through the nullable view, so events that arrive
 * while no view is attached are dropped.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture

import com.ixsafen.active.video.capture.IxsafenActiveVideoCaptureListener
import com.ixsafen.active.video.capture.model.CameraNotAvailableError
import com.ixsafen.active.video.capture.model.CameraNotFoundError
import com.ixsafen.active.video.capture.model.Cancelled
import com.ixsafen.active.video.capture.model.Completed
import com.ixsafen.active.video.capture.model.FaceDetectionTimeout
import com.ixsafen.active.video.capture.model.HeadTurnCompletionTimeout
import com.ixsafen.active.video.capture.model.IxsafenActiveVideoCaptureError
import com.ixsafen.active.video.capture.model.IxsafenActiveVideoCaptureFlowResult
import com.ixsafen.active.video.capture.model.PermissionsError
import com.ixsafen.active.video.capture.model.RecordingError
import com.ixsafen.active.video.capture.model.UnknownError
import com.ixsafen.android.sdk.capture.ui.base.BasePresenter
import com.ixsafen.android.sdk.capture.ui.base.BaseView

internal class ActiveVideoCapturePresenter :
    BasePresenter<ActiveVideoCapturePresenter.ActiveLivenessVideoCaptureView>() {

    /**
     * This one object is what the fragment adds to and removes from the controller.
     */
    val livenessListener: IxsafenActiveVideoCaptureListener = object : IxsafenActiveVideoCaptureListener {
        // Every listed error ends the capture, with the reason matching the class name; a
        // PermissionsError, for example, ends with "PermissionsError".
        override fun onError(error: IxsafenActiveVideoCaptureError) { when (error) {
            is CameraNotAvailableError -> view?.onCaptureEnded("CameraNotAvailableError")
            is CameraNotFoundError -> view?.onCaptureEnded("CameraNotFoundError")
            is PermissionsError -> view?.onCaptureEnded("PermissionsError")
            is RecordingError -> view?.onCaptureEnded("RecordingError")
            is UnknownError -> view?.onCaptureEnded("UnknownError")
        } }

        // Only Completed advances. Cancelling and both timeouts end the capture, and the fragment
        // sets the face detection limit to ten seconds.
        override fun onFlowEnded(flowResult: IxsafenActiveVideoCaptureFlowResult) { when (flowResult) {
            is Cancelled -> view?.onCaptureEnded("Cancelled")
            is Completed -> view?.onCaptureCompleted()
            is FaceDetectionTimeout -> view?.onCaptureEnded("FaceDetectionTimeout")
            is HeadTurnCompletionTimeout -> view?.onCaptureEnded("HeadTurnCompletionTimeout")
        } }
    }

    /**
     * The fragment, passed to attachView; it hands each outcome on to its host.
     */
    interface ActiveLivenessVideoCaptureView : BaseView {
        fun onCaptureCompleted()
        /**
         * The reason is one of the fixed strings chosen in livenessListener.
         */
        fun onCaptureEnded(reason: String)
    }
}
