/*
 * Verifies a live face against a reference picture and returns the outcome to the calling
 * activity. onCreate decodes the base64 reference image from the intent, then a chain of SDK
 * callbacks runs in a fixed order: create the matcher handler, convert the bitmap and detect its
 * face templates into a reference, create the face capture handler, start the preview, then start
 * capture. On a successful capture, templates from the captured face are authenticated against the
 * reference. Each step reads lateinit fields set by the step before it, and any failure on the way
 * goes to sendResult, which sets the result and finishes the activity.
 */
package com.synetix

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherHandler
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.AuthenticationOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.BiometricCandidate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.BiometricReference
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.DetectBiometricsOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IAuthenticationOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Camera
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Overlay
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Torch
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.FaceImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoBioTraking
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureFeedbackListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureTrackingListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.async.ImageUtilsAsyncCallbacks

import java.util.UUID

import morpho.urt.msc.mscengine.MorphoSurfaceView

class DramevikActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the setup chain starts, and read when the matcher callback
     * converts it into the reference image.
     */
    lateinit var bitmapReference: Bitmap
    /**
     * Assigned in the matcher-creation callback and used twice: to detect the reference templates
     * and later the candidate templates, and to run authenticate.
     */
    lateinit var bioMatcherHandler: IBioMatcherHandler
    /**
     * Assigned only after its templates are filled, just before capture setup starts, so
     * onCaptureSuccess reads a complete reference.
     */
    lateinit var biometricReference: BiometricReference
    private lateinit var captureOptions: FaceCaptureOptions
    /**
     * Assigned in the capture-handler callback; the listeners, preview and capture calls all go
     * through it.
     */
    lateinit var faceCaptureHandler: IFaceCaptureHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dramevik_activity)
        // These options are read later when the face capture handler is created, so they must be
        // complete before the setup chain started at the end of onCreate reaches that point.
        captureOptions = FaceCaptureOptions(FaceLiveness.PASSIVE).apply {
            faceLivenessSecurityLevel = FaceLivenessSecurityLevel.MEDIUM
        }
        captureOptions.camera = Camera.FRONT
        captureOptions.captureTimeout = 15
        captureOptions.overlay = Overlay.ON
        captureOptions.torch = Torch.OFF
        // The reference image arrives in the "imageByteArray" extra and is decoded here, before
        // any SDK handler exists. An extra that decodes to no image ends the activity with an error.
        val imageByteArray = intent?.extras?.getByteArray("imageByteArray")
        // The return leaves onCreate after sendResult, so createBioMatcherHandler is never called
        // when decoding throws. A missing extra, or text that is not valid base64, also throws
        // inside createBioMatcherHandler's helper and ends here as an ERROR result.
        bitmapReference = try { createBitmapReference(imageByteArray) } catch (e: Exception) { return sendResult(null, e) }
        createBioMatcherHandler()
    }

    /**
     * The setup chain is started once from onCreate, so resuming the activity does not create
     * further handlers.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * The isInitialized checks are needed because setup can fail or still be pending when the
     * activity is destroyed, leaving either handler unassigned.
     */
    override fun onDestroy() {
        // The handlers that setup has assigned and the surface view are released before the
        // superclass teardown.
        if (::bioMatcherHandler.isInitialized) bioMatcherHandler.destroy()
        if (::faceCaptureHandler.isInitialized) faceCaptureHandler.destroy()
        findViewById<MorphoSurfaceView>(R.id.morphoSurfaceView).onDestroy()
        super.onDestroy()
    }


    /**
     * The status is chosen by precedence, with error checked first. A non-null error gives ERROR
     * plus its message, even if a result is also passed. A result with no error gives FINISHED
     * plus its score. Two nulls give UNKNOWN_ERROR. Every call sets result code 200 and finishes
     * the activity, so the first call along any path ends the flow.
     */
    fun sendResult(
        result: IAuthenticationResult?, error: Exception?) {
        val intent = Intent()
        if (error != null) {
            intent.putExtra("status","ERROR")
            intent.putExtra("message",error.localizedMessage)
        } else if (result != null) {
            intent.putExtra("status","FINISHED")
            intent.putExtra("score", result?.score)
        } else intent.putExtra("status","UNKNOWN_ERROR")
        setResult(200, intent)
        finish()
    }

    /**
     * Reads the bytes as UTF-8 base64 text. A string that contains a comma is cut after its first
     * comma, so "data:image/png;base64,iVBOR" becomes "iVBOR". The remainder is decoded to raw
     * bytes and handed to BitmapFactory.
     */
    private fun createBitmapReference(base64StringByteArray: ByteArray?): Bitmap {
        var base64Text = base64StringByteArray?.toString(Charsets.UTF_8)
        if (base64Text != null) {
            // Drop a data URI prefix ("...;base64,") before decoding
            if (base64Text.contains(',')) {
                base64Text = base64Text.substring(base64Text.indexOf(",") + 1);
            }
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and the catch in
        // onCreate turns that into an ERROR result.
        val imageBytes = Base64.decode(base64Text, Base64.DEFAULT)
        // decodeByteArray yields null when the bytes are not a supported image format.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    /**
     * First step of the setup chain. If the SDK reports success with a null handler, the let block
     * is skipped and no later step starts.
     */
    private fun createBioMatcherHandler() {
        BioSdk.createBioMatcherHandler(this, object : BioMatcherAsyncCallbacks<IBioMatcherHandler> {
            override fun onSuccess(handler: IBioMatcherHandler?) {
                handler?.let {
                    // Stored before the conversion starts because the conversion's success
                    // callback calls detectBiometric on this field.
                    bioMatcherHandler = it
                    ImageUtils.bitmapToMorphoImageY800(
                        applicationContext,
                        bitmapReference,
                        object : ImageUtilsAsyncCallbacks<MorphoImage> {
                            override fun onSuccess(morphoImage: MorphoImage?) {
                                // Each run gets a fresh random UUID. The templates come from
                                // detecting a frontal face in the converted reference image.
                                val biometricReferenceLocal =
                                    BiometricReference(UUID.randomUUID(), BiometricModality.FACE)
                                biometricReferenceLocal.templates = bioMatcherHandler.detectBiometric(
                                    DetectBiometricsOptions(
                                        BiometricLocation.FACE_FRONTAL,
                                        BiometricModality.FACE
                                    ),
                                    morphoImage,
                                )
                                // Publishing the reference before startDramevikWorkflow guarantees
                                // it is set before any capture can finish.
                                biometricReference = biometricReferenceLocal
                                startDramevikWorkflow()
                            }

                            // A failed conversion ends the flow with the exception's message. A
                            // null exception instead yields UNKNOWN_ERROR through sendResult.
                            override fun onError(throwable: Exception?) {
                                Log.d("ERROR_DECODING", throwable?.message ?: "Unable to decode bitmap")
                                sendResult(null, throwable)
                            }

                            override fun onPreExecute() {
                                Log.d("PRE_EXECUTE", "This is the preexecute hook")
                            }
                        })
                }
            }

            override fun onError(error: Exception?) {
                sendResult(null, error)
            }

            override fun onPreExecute() {

            }
        })
    }

    /**
     * Second stage: creates the capture handler from captureOptions, registers listeners, starts
     * the preview, and starts capture only after the preview reports onStarted.
     */
    fun startDramevikWorkflow() {
        BioSdk.createFaceCaptureHandler(
            this,
            captureOptions,
            object : MscAsyncCallbacks<IFaceCaptureHandler> {
                override fun onError(error: BioCaptureHandlerError?) {
                    println("onErrorCreatingBioCaptureHandler")
                    // The SDK error is wrapped in an Exception so sendResult can report its text
                    // as the message.
                    sendResult(null, Exception(error.toString()))
                }

                override fun onPreExecute() {
                    println("onPreExecuteCreatingBioCaptureHandler")
                }

                override fun onSuccess(handler: IFaceCaptureHandler?) {
                    faceCaptureHandler = handler as IFaceCaptureHandler
                    // Listeners are attached here, before startPreview and startCapture, so the
                    // result listener is in place when capture begins.
                    addListeners()
                    faceCaptureHandler.startPreview(object : PreviewStatusListener {
                        override fun onError(exception: MSCException) {
                            println("onErrorStartingPreview")
                            sendResult(null, exception)
                        }

                        override fun onStarted() {
                            println("onStartedPreview")
                            faceCaptureHandler.startCapture()
                        }
                    })
                }
            })
    }

    /**
     * Only the result listener drives the flow: a failure ends with an ERROR result, and a success
     * runs matching. The feedback and tracking listeners only log.
     */
    fun addListeners() {
        println("addListeners")
        faceCaptureHandler.setFaceCaptureResultListener(object : FaceCaptureResultListener {
            override fun onCaptureFailure(
                captureError: CaptureError,
                biometricInfo: IBiometricInfo,
                extraInfo: Bundle
            ) {
                println("onCaptureFailure")
                println(captureError)
                sendResult(null, Exception(captureError.toString()))
            }

            override fun onCaptureSuccess(image: FaceImage) {
                println("onCaptureSuccess")
                // Capture and preview are stopped before matching, so no further frames arrive
                // while the match runs.
                faceCaptureHandler.stopCapture()
                faceCaptureHandler.stopPreview()
                val modality = BiometricModality.FACE
                // Uses the same detection options as the reference, so candidate and reference
                // templates are produced the same way.
                val morphoTemplatesCandidate: List<IMorphoTemplate?> = bioMatcherHandler.detectBiometric(
                    DetectBiometricsOptions(BiometricLocation.FACE_FRONTAL, modality),
                    image,

                    )
                val candidate = BiometricCandidate(modality)
                candidate.templates = morphoTemplatesCandidate
                val options: IAuthenticationOptions = AuthenticationOptions()
                // The threshold is set on the options passed to authenticate. The candidate is
                // compared with the reference built in createBioMatcherHandler, and a successful
                // result is returned with its score.
                options.threshold = 1000
                bioMatcherHandler.authenticate(
                    options, candidate, biometricReference, object :
                        BioMatcherAsyncCallbacks<IAuthenticationResult> {
                        override fun onSuccess(result: IAuthenticationResult?) {
                            sendResult(result, null)
                        }

                        // sendResult calls finish but does not return early, so the log line below
                        // still runs.
                        override fun onError(error: Exception?) {
                            sendResult(null, error)
                            Log.d("MatchingError", "Error matching candidate against reference")
                        }

                        override fun onPreExecute() {
                        }

                    })
            }
        })
        // Per-frame capture feedback is only logged and does not affect the result.
        faceCaptureHandler.setBioCaptureFeedbackListener(object : BioCaptureFeedbackListener {
            override fun onCaptureInfo(feedback: BioCaptureInfo, extras: Bundle?) {
                Log.d("FEEDBACK", feedback.toString())
            }
        })
        // Tracked points are joined into one log line per callback.
        faceCaptureHandler.setBioTrackingListener(object : BioCaptureTrackingListener {
            override fun onTracking(morphoPoints: MutableList<MorphoBioTraking>) {
                Log.d("Tracking_Listener", morphoPoints.joinToString(", "))
            }
        })
    }
}
