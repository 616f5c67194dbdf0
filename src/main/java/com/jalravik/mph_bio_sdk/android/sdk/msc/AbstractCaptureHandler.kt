/*
 * Runs a native MSC engine capture session on Android. The constructor starts a data-collection
 * session, may start a log reader thread, initializes the engine (real, or replay mock when the
 * MSC_MOCK preference is set) and registers orientation sensors. Callers then start the preview,
 * which initializes the camera through a coroutine and applies camera parameters, and then start
 * and stop captures. Each step triggers an engine event and updates captureState and the
 * preview/capture flags that getCaptureStatus is derived from. Engine access goes through
 * MSCEngine.getInstance(), and the setter and event helpers turn non-zero result codes into
 * exceptions, except for the two stop events.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import android.content.Context
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import com.dramevik.capturesdk.AppInfoCollector
import com.dramevik.capturesdk.AssetPluginLoader
import com.dramevik.capturesdk.CameraPreviewUnavailableException
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.EngineParameterApplier
import com.dramevik.capturesdk.KeyedValues
import com.dramevik.capturesdk.LogReaderThread
import com.dramevik.capturesdk.MscCaptureOptions
import com.dramevik.capturesdk.OrientationCallback
import com.dramevik.capturesdk.OrientationSensorListener
import com.dramevik.capturesdk.Quaternion
import com.dramevik.capturesdk.SensorOrientationListener
import com.dramevik.plugin.core.features.ConfigurationPluginLoader
import com.dramevik.plugin.core.features.InitBlockLoader
import com.dramevik.plugin.core.features.PluginLoader
import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.dramevik.smartsdk.capture.msc.MscCameraPreview
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.URTDataCollector
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.App
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Camera
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureHandlerStatus
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.MscOverlay
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Overlay
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Torch
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import java.io.File
import java.util.Date
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import morpho.rt.rtv.Container
import morpho.rt.rtv.FileContainer
import morpho.urt.msc.models.MSCCallback
import morpho.urt.msc.models.MSCLogCallback
import morpho.urt.msc.models.RTBuffer
import morpho.urt.msc.mscengine.MSCEngine

/**
 * Base for concrete capture handlers. engine is cast to EngineParameterApplier whenever camera or
 * capture parameters are applied, so a different implementation fails with ClassCastException
 * there.
 */
abstract class AbstractCaptureHandler internal constructor(
    val context: Context,
    internal var mscOptions: MscCaptureOptions,
    val captureSettings: ICaptureOptions,
    var engine: KeyedValues
) : ICaptureHandler {

    /**
     * Recomputed only by updateCaptureHandlerStatus from isPreviewRunning and isCaptureRunning, so
     * set those flags before calling it.
     */
    private var captureHandlerStatus = CaptureHandlerStatus.STOP
    var isPreviewRunning = false
    var isCaptureRunning = false
    var initCaptureTime: Date? = null
    /**
     * Reset to 0 by startCapture through configureCaptureLogs(true), and incremented when
     * configureCaptureLogs(false) is called.
     */
    var captures = 0
    /**
     * Created only when the log level is not DISABLE. The engine log callback fills the queue, and
     * LogReaderThread drains it into dataCollector.
     */
    private var logQueue: BlockingQueue<String>? = null
    private var consumerThreadToFile: LogReaderThread? = null
    /**
     * Owned here. mscInitMock closes any previous container before replacing it, and destroy
     * closes it.
     */
    var containerReplay: Container? = null
    var containerRecFolder: Container? = null
    var containerRecPostMortemFolder: Container? = null
    /**
     * Moves IDLE to STARTED to STOPPED or FINISHED, then DESTROYED. changeToStoppedState never
     * overwrites FINISHED or DESTROYED.
     */
    var captureState = CaptureHandlerState.IDLE
    /**
     * Holds only file names, not full paths. Entries are appended without a duplicate check.
     */
    var datFiles = mutableListOf<String>()
    /**
     * Built as a property initializer, so it already exists when the init block calls
     * startCollectingSession.
     */
    val dataCollector = URTDataCollector(
            captureSettings.debugSettings,
            getCaptureModeName(),
    )

    /**
     * Tied to the main looper. The timeout callback uses it to run onCaptureTimeout on the main
     * thread.
     */
    var androidHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Getter and setter are synchronized on this handler, so reads and writes from different
     * threads do not interleave.
     */
    @get:Synchronized
    @set:Synchronized
    var orientation: Quaternion? = null

    var androidEnvironment: AppInfoCollector
    var orientationProvider: OrientationSensorListener? = null

    companion object {
        private const val TAG = "AbstractCaptureHandler"

        /**
         * Runs once, when the class is loaded. A missing library is swallowed here, so the failure
         * shows up later at the first native MSCEngine call.
         */
        init {
            try {
                System.loadLibrary("gnustl_shared")
                System.loadLibrary("mscengine")
                System.loadLibrary("rtv")
            } catch (error: UnsatisfiedLinkError) {
            }
        }
    }

    init {

        dataCollector.startCollectingSession()

        val licenseInfo = CaptureUtils.getLicenseInfo(context)
        androidEnvironment = AppInfoCollector(context, licenseInfo)
        // Use InitBlockLoader for plugin config loading
        val initBlockLoader = ConfigurationPluginLoader(
            AssetPluginLoader(context),
            FeatureConfigurator(),
            PluginVariant.INIT_BLOCK
        ).let {
            InitBlockLoader(it)
        }
        // Only apps other than DOC, BARCODE and MRZ get the init-block plugin path. loadInitBlock
        // always returns true, so the app alone decides.
        val datFile: String? = if (isNotDocumentHandler(mscOptions.app) && loadInitBlock())
            initBlockLoader.providePluginAssetPath()
        else
            ""
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val mockEnabled = pref.getBoolean("MSC_MOCK", false)
        // The queue and thread are set up before the engine is initialized, so the log callback
        // registered in mscInit has somewhere to put messages.
        if (captureSettings.debugSettings.logLevel != LogLevel.DISABLE) {
            logQueue = LinkedBlockingDeque()
            consumerThreadToFile = LogReaderThread(logQueue!!, dataCollector)
            consumerThreadToFile?.start()
        }
        // In mock mode REPLAY_FILENAME names the recording to replay. A missing name makes
        // mscInitMock return -1, which aborts construction below.
        val result = if (mockEnabled) {
            val replayFile = pref.getString("REPLAY_FILENAME", null)
            mscInitMock(context, mscOptions, datFile, replayFile)
        } else {
            mscInit(context, mscOptions, datFile)
        }
        // Any non-zero result from init or the mock init aborts construction with the mapped
        // exception, after the log reader thread is interrupted.
        if (result != 0) {
            consumerThreadToFile?.interrupt()
            throw CaptureUtils.fromErrorCode(result)
        }

        // Both flags are cleared so the handler starts in status STOP.
        isPreviewRunning = false
        isCaptureRunning = false
        updateCaptureHandlerStatus()
        val sensorManager =
            context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Sensors are registered only after engine init has succeeded, so a failed construction
        // never leaves listeners registered.
        orientationProvider = SensorOrientationListener(sensorManager)

        orientationProvider?.setListener(object : OrientationCallback {})
        orientationProvider?.registerListeners()
        addAlgorithmDatFileNameToAnalyticsList(datFile)
    }

    /**
     * Called from startPreview after camera initialization succeeds. An MSCException from the
     * follow-up event is swallowed, so the preview still reports onStarted.
     */
    private fun applyCameraParameters() {
        mscOptions.cameraParameters.forEach { cameraParameter ->
            (engine as EngineParameterApplier).applyParameter(cameraParameter)
        }
        try {
            mscTriggerEvent(328449)
        } catch (ignored: MSCException) {
        }
    }

    /**
     * Applied right after Init, before the app-specific setup and the timeout parameter.
     */
    private fun applyCaptureParameters() {
        mscOptions.captureParameters.forEach { captureParameter ->
            (engine as EngineParameterApplier).applyParameter(captureParameter)
        }
    }

    /**
     * Initializes the MSCEngine
     *
     * @param context application context
     * @param options native capture options object
     * @param algorithmDatPath path of the algorithm dat file
     */
    private fun mscInit(
        context: Context,
        options: MscCaptureOptions,
        algorithmDatPath: String?
    ): Int {
        try {
            // The Init result is returned to the caller instead of being thrown, and the
            // constructor checks it. Each engine log message is queued with a trailing newline,
            // and only while logging is enabled and the queue exists.
            val initResult = MSCEngine.Init(
                3, options.app.mscValue,
                options.preset.mscValue,
                options.subPreset.mscValue,
                algorithmDatPath,
                object : MSCLogCallback {
                    override fun LogCallback(level: Int, message: String) {
                        if (captureSettings.debugSettings.logLevel != LogLevel.DISABLE && logQueue != null) {
                            logQueue?.add("$message\n")
                        }
                    }
                },
                options.logLevel.level,
                options.featuresData
            )
            MSCEngine.getInstance().setContext(context)
            applyCaptureParameters()
            when (options.app) {
                App.MSC_APP_FACE,
                App.MSC_APP_FP,
                -> {
                    // Hand the plugin path to the engine and run its init sequence
                    mscSetStringParameter(
                        197901,
                        algorithmDatPath
                    )
                    mscTriggerEvent(327686)
                }
                else -> {
                    //noop
                }
            }
            // captureTimeout is converted to milliseconds, so 30 becomes 30000. A value of 0 or
            // below sets no timeout.
            if (captureSettings.captureTimeout > 0) {
                setMSCTimeout((captureSettings.captureTimeout * 1000).toInt())
            }
            addMSCTimeoutCallback()
            return initResult
        } catch (t: Throwable) {
            consumerThreadToFile?.interrupt()
            // Errors other than UnsatisfiedLinkError propagate unchanged. Link errors and
            // exceptions are wrapped as MSCException with MSC_ERR_INIT and the original text. The
            // log thread is interrupted first in every case.
            if (t !is UnsatisfiedLinkError && t !is Exception) throw t
            throw MSCException(
                BioCaptureHandlerError.MSC_ERR_INIT.mscValue,
                t.toString()
            )
        }
    }

    private fun stopRecordingRTV() {
        dataCollector.stopRecordingRtv(MSCEngine.getInstance())
        dataCollector.stopRecordingPostMortemRtv(MSCEngine.getInstance())
    }

    /**
     * The DESTROYED check makes repeat calls no-ops. A capture that is neither stopped nor
     * finished gets its recordings stopped and two events sent before Close. The containers are
     * closed after the engine.
     */
    override fun destroy() {
        if (!isDestroyed()) {
            if (MSCEngine.getInstance() != null) {
                if (!isStoppedOrFinishedOrDestroyed()) {
                    stopRecordingRTV()
                    mscTriggerEvent(327682)
                    mscTriggerEvent(328450)
                }
                MSCEngine.getInstance().Close()
            }
            captureState = CaptureHandlerState.DESTROYED
            consumerThreadToFile?.interrupt()
            consumerThreadToFile = null
            containerRecFolder?.Close()
            containerReplay?.Close()
            containerRecPostMortemFolder?.Close()
            // unregister sensors
            orientationProvider?.let { listener ->
                listener.sensors.forEach { sensor ->
                    listener.sensorManager.unregisterListener(listener, sensor)
                }
                orientationProvider = null
            }
        }
    }

    /**
     * The INIT_BLOCK variant wraps the configuration loader in InitBlockLoader, while other
     * variants use it directly. Each call appends file names again, so calling twice duplicates
     * entries.
     */
    fun setDatFiles(pluginVariant: PluginVariant) {
        val pluginLoader: PluginLoader = when (pluginVariant) {
            PluginVariant.INIT_BLOCK -> {
                ConfigurationPluginLoader(
                    AssetPluginLoader(context),
                    FeatureConfigurator(),
                    PluginVariant.INIT_BLOCK
                ).let {
                    InitBlockLoader(it)
                }
            }
            else -> {
                ConfigurationPluginLoader(
                    AssetPluginLoader(context),
                    FeatureConfigurator(),
                    pluginVariant
                )
            }
        }
        pluginLoader.providePluginAssetsPaths().forEach { path ->
            File(path).name.also { datFiles.add(it) }
        }
    }

    /**
     * Changes the output overlay
     * @param overlay overlay to be shown
     */
    override fun setOverlay(overlay: Overlay) {
        isMSCInitialized()
        // Maps the app to its overlay parameter. Apps without a mapping skip the engine parameter
        // but still record the overlay and trigger the event.
        val mscParam: MscOverlay? = when (mscOptions.app) {
            App.MSC_APP_FP -> MscOverlay.MSC_OVERLAY_FP
            App.MSC_APP_EYES_DETECTOR -> MscOverlay.MSC_OVERLAY_EYES
            App.MSC_APP_MRZ -> MscOverlay.MSC_OVERLAY_MRZ
            App.MSC_APP_DOC -> MscOverlay.MSC_OVERLAY_DOC
            App.MSC_APP_FACE -> MscOverlay.MSC_OVERLAY_FACE
            else -> null
        }
        if (mscParam != null) {
            mscSetInt32Parameter(mscParam.mscValue, overlay.mscValue)
        }
        captureSettings.overlay = overlay
        mscTriggerEvent(328449)
    }

    /**
     * Implement the logic associated to the start capture phase
     */
    override fun startCapture() {
        configureCaptureLogs(true)
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val mockEnabled = pref.getBoolean("MSC_MOCK", false)
        // RTV recordings start only in non-mock mode, before the event fires. Mock mode sends a
        // different event id and records nothing.
        val event = if (!mockEnabled) {
            dataCollector.startRecordingRtvPostMortemFile(MSCEngine.getInstance())
            dataCollector.startRecordingRtvFile(MSCEngine.getInstance())
            327681
        } else {
            327942
        }
        mscTriggerEvent(event)
        isCaptureRunning = true
        captureState = CaptureHandlerState.STARTED
        updateCaptureHandlerStatus()
    }

    /**
     * Creates and initializes the camera preview
     */
    override fun startPreview(previewStatusListener: PreviewStatusListener) {
        isMSCInitialized()
        // Camera initialization runs as a suspend lambda with completion handled in resumeWith, so
        // startPreview may return before the listener is called. On failure no flags change;
        // anything other than an MSCException is reported as CameraPreviewUnavailableException.
        val mscCameraPreview = MscCameraPreview(engine)
        try {
            suspend {
                mscCameraPreview.initialize(mscOptions.cameraParameters)
            }.startCoroutine(
                object : Continuation<Unit> {
                    override val context: CoroutineContext
                        get() = Dispatchers.Default

                    override fun resumeWith(result: Result<Unit>) {
                        // A failed initialisation (timeout or no camera) is reported to onError.
                        result.exceptionOrNull()?.let {
                            previewStatusListener.onError(it as? MSCException ?: CameraPreviewUnavailableException())
                            return
                        }
                        applyCameraParameters()
                        isPreviewRunning = true
                        updateCaptureHandlerStatus()
                        previewStatusListener.onStarted()
                    }
                }
            )
        } catch (e : TimeoutCancellationException) {
            previewStatusListener.onError(CameraPreviewUnavailableException())
        }
    }

    /**
     * Ends the capture process and sends the stop event to the MSC engine.
     */
    override fun stopCapture() {
        // Acts only while STARTED. The state changes before recordings stop, so a timeout callback
        // arriving during the stop sees isStarted false and does nothing.
        if (isStarted()) {
            changeToStoppedState()
            stopRecordingRTV()
            mscTriggerEvent(
                    if (!PreferenceManager.getDefaultSharedPreferences(context)
                                    .getBoolean("MSC_MOCK", false))
                        327682
                    else 327943
            )
            isCaptureRunning = false
            updateCaptureHandlerStatus()
            dataCollector.sessionStarted = false
        }
    }

    private fun addAlgorithmDatFileNameToAnalyticsList(algorithmDatPath: String?) {
        algorithmDatPath?.let {
            File(it).name.also { fileName ->
                datFiles.add(fileName)
            }
        }
    }

    /**
     * The property is shadowed by a local so the is-checks can smart-cast it.
     */
    private fun getCaptureModeName() = when (val captureSettings = captureSettings) {
        is IFaceCaptureOptions -> captureSettings.liveness.name
        is IFingerCaptureOptions -> captureSettings.bioCaptureMode.name
        is IDocumentCaptureOptions -> captureSettings.documentCaptureMode.name
        else -> "UnknownCaptureMode"
    }

    private fun isNotDocumentHandler(app: App) =
        app != App.MSC_APP_DOC && app != App.MSC_APP_BARCODE && app != App.MSC_APP_MRZ

    private fun loadInitBlock() = true

    private fun mscInitMock(
        context: Context,
        options: MscCaptureOptions,
        algorithmDatPath: String?,
        replayFileName: String?
    ): Int {
        // Any existing engine instance gets an event and is closed before the replay
        // re-initialization.
        if (MSCEngine.getInstance() != null) {
            mscTriggerEvent(327943)
            MSCEngine.getInstance()?.Close()
        }
        // Returns -1 without touching the engine, and the constructor turns that into an
        // exception.
        if (replayFileName == null) return -1

        val result = mscInit(context, options, algorithmDatPath)

        containerReplay?.Close()
        // The container is opened after mscInit, and its native handle is passed to the engine as
        // a pointer parameter.
        containerReplay =
                FileContainer(replayFileName, true, true)
        mscSetPointerParameter(
                196871,
                containerReplay!!.nativeHandle
        )
        return result
    }

    /**
     * The callback does nothing unless the handler is STARTED and the engine still exists.
     * Otherwise it posts onCaptureTimeout to the main looper.
     */
    fun addMSCTimeoutCallback() {
        MSCEngine.getInstance().RegisterCallback(
            262145,
            object : MSCCallback {
                override fun Callback() {
                    if (isStarted()) {
                        if (MSCEngine.getInstance() == null) return
                        androidHandler.post {
                            onCaptureTimeout()
                        }
                    }
                }
            }
        )
    }

    fun changeToStoppedState() {
        // FINISHED and DESTROYED are kept, so a timeout or destroy is not undone by a later stop.
        if (!isFinishedOrDestroyed()) captureState = CaptureHandlerState.STOPPED
    }

    fun configureCaptureLogs(reset: Boolean) {
        // With reset false and captures 2, captures becomes 3. Either way initCaptureTime is set
        // to now.
        captures = if (reset) 0 else captures + 1
        initCaptureTime = Date()
    }

    override fun forceCapture() {
        isMSCInitialized()
        mscTriggerEvent(327687)
    }

    override fun getCaptureStatus(): CaptureHandlerStatus = captureHandlerStatus

    fun handleMSCResultCode(resultCode: Int) {
        if (resultCode != 0) {
            throw CaptureUtils.fromErrorCode(resultCode)
        }
    }

    fun isDestroyed(): Boolean {
        return captureState == CaptureHandlerState.DESTROYED
    }

    fun isFinishedOrDestroyed(): Boolean {
        return captureState == CaptureHandlerState.FINISHED || captureState == CaptureHandlerState.DESTROYED
    }

    /**
     * Throws instead of returning false, so callers use it as a precondition guard. When it
     * returns, the result is always true.
     */
    fun isMSCInitialized(): Boolean {
        if (MSCEngine.getInstance() == null) {
            throw IllegalStateException("MSC has not been initialized")
        }
        return true
    }

    fun isStarted(): Boolean {
        return captureState == CaptureHandlerState.STARTED
    }

    fun isStopped(): Boolean {
        return captureState == CaptureHandlerState.STOPPED
    }

    fun isStoppedOrFinishedOrDestroyed(): Boolean {
        return captureState == CaptureHandlerState.STOPPED || captureState == CaptureHandlerState.FINISHED ||
                captureState == CaptureHandlerState.DESTROYED
    }

    /**
     * A missing engine raises IllegalStateException here. The setters below call getInstance()
     * directly.
     */
    fun mscGetIntParameter(parameterId: Int): Int {
        return MSCEngine.getInstance()?.GetInt32Parameter(parameterId)
                ?: throw IllegalStateException("MSCEngine is null")
    }

    fun mscSetBufferParameter(parameterId: Int, buffer: RTBuffer) {
        handleMSCResultCode(MSCEngine.getInstance().SetBufferParameter(parameterId, buffer))
    }

    fun mscSetInt32Parameter(parameterId: Int, value: Int) {
        handleMSCResultCode(MSCEngine.getInstance().SetInt32Parameter(parameterId, value))
    }

    fun mscSetPointerParameter(parameterId: Int, handle: Long) {
        handleMSCResultCode(MSCEngine.getInstance().SetPointerParameter(parameterId, handle))
    }

    fun mscSetStringParameter(parameterId: Int, value: String?) {
        handleMSCResultCode(MSCEngine.getInstance().SetStringParameter(parameterId, value))
    }

    fun mscTriggerEvent(eventId: Int) {
        // Non-zero results throw through handleMSCResultCode for every event except the two stop
        // ids, so stopping does not throw on an engine error code.
        val resultCode = MSCEngine.getInstance().TriggerEvent(eventId)
        // The result of the stop events is not checked
        if (eventId != 327682 && eventId != 327943) {
            handleMSCResultCode(resultCode)
        }
    }

    /**
     * An MSCException from stopCapture is ignored. The state then ends as FINISHED, even when
     * stopCapture had set STOPPED or did nothing because the capture was not started.
     */
    open fun onCaptureTimeout() {
        try {
            stopCapture()
        } catch (ignored: MSCException) {
        }
        captureState = CaptureHandlerState.FINISHED
    }

    open fun setMSCTimeout(timeout: Int) {
        mscSetInt32Parameter(196609, timeout)
    }

    /**
     * Sets the engine parameter, records the torch in the settings, then triggers the event.
     * Throws if the engine is missing.
     */
    override fun setTorch(torch: Torch) {
        isMSCInitialized()
        mscSetInt32Parameter(197378, torch.mscValue)
        captureSettings.torch = torch
        mscTriggerEvent(328449)
    }

    /**
     * Clears only the preview flag. captureState and isCaptureRunning are left as they are.
     */
    override fun stopPreview() {
        isMSCInitialized()
        mscTriggerEvent(328450)
        isPreviewRunning = false
        updateCaptureHandlerStatus()
    }

    /**
     * Same order as setTorch: engine parameter, then settings, then event.
     */
    override fun switchCamera(camera: Camera) {
        isMSCInitialized()
        mscSetInt32Parameter(197377, camera.mscValue)
        captureSettings.camera = camera
        mscTriggerEvent(328449)
    }

    fun updateCaptureHandlerStatus() {
        // With preview and capture both running the status is CAPTURE. Preview only gives PREVIEW.
        // Capture without preview falls through to STOP.
        captureHandlerStatus = if (!isPreviewRunning && !isCaptureRunning) {
            CaptureHandlerStatus.STOP
        } else if (isPreviewRunning && isCaptureRunning) {
            CaptureHandlerStatus.CAPTURE
        } else if (isPreviewRunning && !isCaptureRunning) {
            CaptureHandlerStatus.PREVIEW
        } else {
            CaptureHandlerStatus.STOP
        }
    }
}
