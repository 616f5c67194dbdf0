/*
 * Runs the active video liveness capture screen. When the view is created, the fragment attaches
 * itself to a presenter, configures the capture view with a ten-second face detection timeout and
 * head-turn colors, and registers the presenter's listener on the returned controller. Results
 * come back through the view callbacks, which either advance the host or finish it as cancelled.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ixsafen.active.video.capture.IxsafenActiveVideoCaptureController
import com.ixsafen.active.video.capture.IxsafenActiveVideoCaptureView
import com.ixsafen.active.video.capture.options.IxsafenActiveVideoCaptureOptions
import com.ixsafen.active.video.capture.options.IxsafenActiveVideoCaptureStylingOptions
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.databinding.IxsafenFragmentActiveVideoCaptureBinding
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import com.ixsafen.android.sdk.capture.ui.NextActionListener

import java.util.concurrent.TimeUnit

@InternalIxsafenApi
internal class ActiveVideoCaptureFragment :
    Fragment(R.layout.ixsafen_fragment_active_video_capture),
    ActiveVideoCapturePresenter.ActiveLivenessVideoCaptureView {

    /**
     * Lazy and kept for the fragment's lifetime, so the same listener object is added and later
     * removed.
     */
    private val presenter: ActiveVideoCapturePresenter by lazy {
        ActiveVideoCapturePresenter()
    }
    /**
     * Assigned only in onViewCreated. onDestroyView reads it, so that order of calls is required,
     * or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var controller: IxsafenActiveVideoCaptureController

    override fun onDestroyView() {
        super.onDestroyView()
        controller.removeListener(presenter.livenessListener)
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        val binding = IxsafenFragmentActiveVideoCaptureBinding.bind(view)
        val activeVideoCaptureView: IxsafenActiveVideoCaptureView = binding.activeVideoCaptureView

        val stylingOptions = IxsafenActiveVideoCaptureStylingOptions.Builder()
            .headTurnProgressTrackColor(ContextCompat.getColor(requireContext(), R.color.ixsafen_white_15))
            .headTurnProgressFillColor(ContextCompat.getColor(requireContext(), R.color.ixsafen_white))
            .headTurnProgressCompletedColor(ContextCompat.getColor(requireContext(), R.color.ixsafen_light_green))
            .build()
        val activeVideoCaptureOptions = IxsafenActiveVideoCaptureOptions.Builder()
            .faceDetectionTimeout(FACE_DETECTION_TIMEOUT, TimeUnit.SECONDS)
            .stylingOptions(stylingOptions)
            .build()
        controller = activeVideoCaptureView.configure(activeVideoCaptureOptions)
        controller.addListener(presenter.livenessListener)
    }

    /**
     * Advances only if the host activity implements NextActionListener; otherwise the completion
     * is dropped.
     */
    override fun onCaptureCompleted() {
        (activity as? NextActionListener)?.onNext()
    }

    override fun onCaptureEnded(reason: String) {
        // Finishes the host with RESULT_CANCELED and the presenter's reason under EXTRA_REASON,
        // e.g. "FaceDetectionTimeout". Does nothing once the fragment is detached.
        activity?.run { setResult(Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_REASON, reason)); finish() }
    }

    companion object {
        const val EXTRA_REASON = "reason"

        /**
         * In seconds, per the TimeUnit passed with it in onViewCreated.
         */
        private const val FACE_DETECTION_TIMEOUT = 10L
    }
}
