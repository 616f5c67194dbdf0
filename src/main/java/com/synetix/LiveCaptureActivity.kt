/*
 * Runs a front-camera face capture with passive liveness checking and hands the captured face back
 * to the launching activity as the path of a cache file that holds a Base64 PNG. onCreate builds
 * the capture options and starts an asynchronous chain: the SDK creates a capture handler,
 * listeners are attached, the preview starts, and capture begins once the preview is running. A
 * successful capture is converted from the SDK image to a bitmap, resized, encoded and written to
 * a temp file. Every outcome, success or failure, ends in sendResult, which sets the result intent
 * and finishes the activity.
 */
package com.synetix

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Camera
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Overlay
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Torch
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.FaceImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.async.ImageUtilsAsyncCallbacks

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import morpho.urt.msc.mscengine.MorphoSurfaceView

class LiveCaptureActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before startFaceCapture reads it, so it must stay set before that call.
     */
    private lateinit var captureOptions: FaceCaptureOptions
    /**
     * Set only when the SDK's creation callback succeeds, so any use before that callback throws.
     */
    lateinit var faceCaptureHandler: IFaceCaptureHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dramevik_activity)

        captureOptions = FaceCaptureOptions(FaceLiveness.PASSIVE)
        captureOptions.faceLivenessSecurityLevel = FaceLivenessSecurityLevel.MEDIUM

        captureOptions.camera = Camera.FRONT
        captureOptions.captureTimeout = 15
        captureOptions.overlay = Overlay.ON
        captureOptions.torch = Torch.OFF

        // Capture starts once per activity creation, after all options are in place.
        startFaceCapture()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The handler may never have been created if the activity closes early or creation fails,
        // hence the initialization check. It is released before the surface view.
        if (::faceCaptureHandler.isInitialized) faceCaptureHandler.destroy()
        this.findViewById<MorphoSurfaceView>(R.id.morphoSurfaceView).onDestroy()
        println("$TAG Destroy activity")
        super.onDestroy()
    }

    /**
     * An error takes precedence over an image. With both null the status is UNKNOWN_ERROR, and on
     * success only the liveCapture extra is set, with no status. Success and failure share result
     * code 200, so callers must tell them apart by the extras.
     */
    private fun sendResult(image: String?, error: Exception?) {
        val resultIntent = Intent()

        if (error != null) {
            resultIntent.putExtra("status", "ERROR")
            resultIntent.putExtra("message", error.localizedMessage)
        } else if (image != null) {
            resultIntent.putExtra("liveCapture", image)
        } else {
            resultIntent.putExtra("status", "UNKNOWN_ERROR")
        }

        setResult(200, resultIntent)
        finish() // Close the activity
    }

    private fun startFaceCapture() {
        BioSdk.createFaceCaptureHandler(this,
            captureOptions,
            object : MscAsyncCallbacks<IFaceCaptureHandler> {
                override fun onPreExecute() {
                    println("$TAG onPreExecuteCreatingBioCaptureHandler")
                }

                override fun onSuccess(handler: IFaceCaptureHandler?) {
                    // A null handler reported as success throws here.
                    faceCaptureHandler = handler!!
                    // Listeners are attached before preview and capture start, so result callbacks
                    // are in place when capture begins.
                    addListeners()

                    faceCaptureHandler.startPreview(object : PreviewStatusListener {
                        override fun onStarted() {
                            println("$TAG onStartedPreview")
                            // Capture is started only after the preview reports that it is
                            // running.
                            faceCaptureHandler.startCapture()
                        }

                        override fun onError(exception: MSCException) {
                            println("$TAG onErrorStartingPreview")
                            sendResult(null, exception)
                        }
                    })
                }

                override fun onError(e: BioCaptureHandlerError?) {
                    println("$TAG onErrorCreatingBioCaptureHandler")
                    sendResult(null, Exception(e.toString()))
                }
            })
    }

    /**
     * The string is written as bytes in the platform default charset, which is UTF-8 on Android.
     */
    private fun writeToFile(outputFile: File, data: String) {
        val outputStream = FileOutputStream(outputFile)
        try {
            outputStream.write(data.toByteArray())
        } catch (e: Exception) {
            Log.e("Exception", "File write failed: $e")
            throw e
        } finally {
            // The stream is closed whether or not the write fails. A failed write is logged and
            // rethrown, so the caller reports the error instead of the path.
            outputStream.close()
        }
    }

    /**
     * Runs the SDK's asynchronous image-to-bitmap conversion and continues in its callbacks, so
     * the result is delivered from there rather than returned.
     */
    private fun convertBase64(image: FaceImage) {
        val cacheDirectory = cacheDir

        ImageUtils.morphoImageY800ToARGB8888(
            this@LiveCaptureActivity,
            image,
            object : ImageUtilsAsyncCallbacks<Bitmap> {
                override fun onPreExecute() {}

                override fun onError(exception: Exception) {
                    println("$TAG Error getting bitmap${exception.localizedMessage}")
                    sendResult(null, exception)
                }

                // Bitmap to resize, to PNG bytes, to Base64 text, to temp file, and the file's
                // path is what the caller receives.
                override fun onSuccess(bitmap: Bitmap) {
                    println("$TAG, success retrieving bitmap")

                    val resizedBitmap = ImageUtils.resizeBitmap(bitmap, 200)
                    val baos = ByteArrayOutputStream()
                    // PNG is lossless, so the quality argument has no effect on the output.
                    resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    // Base64.DEFAULT inserts line breaks into the encoded text, and those breaks
                    // are written to the file as they are.
                    val encodedImageBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)

                    println("$TAG, success retrieving base64")
                    // The temp file gets a unique name in the app cache, and only its path goes
                    // into the result intent.
                    val captureFile = File.createTempFile("liveCapture", ".txt", cacheDirectory)
                    // A write failure is sent through this callback's own onError, so the activity
                    // reports the error and no path is returned.
                    try { writeToFile(captureFile, encodedImageBase64) } catch (e: Exception) { return onError(e) }
                    sendResult(captureFile.absolutePath, null)
                }
            })
    }

    /**
     * Needs faceCaptureHandler to be set and is called only from the handler-creation success
     * callback.
     */
    fun addListeners() {
        println("addListeners")
        faceCaptureHandler.setFaceCaptureResultListener(object : FaceCaptureResultListener {
            override fun onCaptureFailure(
                captureError: CaptureError,
                biometricInfo: IBiometricInfo,
                extraInfo: Bundle
            ) {
                println("$TAG, onCaptureFailure")
                println(captureError)
                // A capture failure ends the activity with the SDK error's text as the message.
                sendResult(null, Exception(captureError.toString()))
            }

            override fun onCaptureSuccess(image: FaceImage) {
                println("$TAG, onCaptureSuccess")
                // Capture and preview are stopped before the conversion starts.
                faceCaptureHandler.stopCapture()
                faceCaptureHandler.stopPreview()
                convertBase64(image)
            }
        })

        // The feedback and tracking listeners only log and do not affect the result.
        faceCaptureHandler.setBioCaptureFeedbackListener { feedback, _ ->
            Log.d("FEEDBACK", feedback.toString())
        }

        faceCaptureHandler.setBioTrackingListener { faces ->
            Log.d("Tracking_Listener", faces.joinToString(", "))
        }
    }

    companion object {
        private const val TAG = "[IDEMIASDK]"
    }
}
