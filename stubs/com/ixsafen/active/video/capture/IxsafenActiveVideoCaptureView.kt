// Stand-in for the active (head-turn) video capture component: the flow ends from what the device camera delivers.
package com.ixsafen.active.video.capture

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixsafen.active.video.capture.model.*
import com.ixsafen.active.video.capture.options.IxsafenActiveVideoCaptureOptions

interface IxsafenActiveVideoCaptureListener {
    fun onError(error: IxsafenActiveVideoCaptureError)
    fun onFlowEnded(flowResult: IxsafenActiveVideoCaptureFlowResult)
}

class IxsafenActiveVideoCaptureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun configure(options: IxsafenActiveVideoCaptureOptions): IxsafenActiveVideoCaptureController =
        IxsafenActiveVideoCaptureController(context, options).also { post(it::start) }
}

class IxsafenActiveVideoCaptureController internal constructor(private val context: Context, private val options: IxsafenActiveVideoCaptureOptions) {
    private val listeners = mutableListOf<IxsafenActiveVideoCaptureListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var camera: Camera? = null

    fun addListener(listener: IxsafenActiveVideoCaptureListener) { listeners += listener }
    fun removeListener(listener: IxsafenActiveVideoCaptureListener) { listeners -= listener }

    internal fun start() {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return end { it.onError(PermissionsError) }
        if (Camera.getNumberOfCameras() == 0) return end { it.onError(CameraNotFoundError) }
        val cam = try { Camera.open(0) } catch (e: RuntimeException) { return end { it.onError(CameraNotAvailableError) } }
        camera = cam
        val timeout = Runnable { end { it.onFlowEnded(FaceDetectionTimeout) } }
        handler.postDelayed(timeout, options.faceDetectionTimeoutMillis)
        cam.setPreviewCallback { data, _ -> if (data != null) { handler.removeCallbacks(timeout); end { it.onFlowEnded(Completed) } } }
        cam.startPreview()
    }

    private fun end(report: (IxsafenActiveVideoCaptureListener) -> Unit) {
        camera?.run { setPreviewCallback(null); stopPreview(); release() }
        camera = null
        listeners.toList().forEach(report)
    }
}
