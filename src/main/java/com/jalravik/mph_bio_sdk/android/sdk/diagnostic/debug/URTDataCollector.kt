/*
 * Saves debug output from capture sessions, choosing what to keep from DebugDataSettings.
 * startCollectingSession must run first: it makes the session folder, picks both log files and
 * only then sets sessionStarted. Every store, update and startRecording call passes through
 * ifSessionActive, so it does nothing before a session or when its own option is off. Images,
 * metadata and face analytics are written on IO coroutines that nobody waits on, while log lines
 * are appended on the caller's thread. RTV recording hands a container's native handle to the
 * engine, and the stop methods clear that handle before closing the container.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.dramevik.capturesdk.CaptureMarker
import com.dramevik.capturesdk.SessionStorage
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DataStoringType
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugDataSettings
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugOption
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage
import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils
import morpho.rt.rtv.Container
import morpho.urt.msc.mscengine.MSCEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class URTDataCollector(private val settings: DebugDataSettings, private val captureMode: String) :
    CaptureMarker {

    /**
     * Passes an empty capture mode to SessionStorage.
     */
    constructor(settings: DebugDataSettings) : this(settings, "")

    /**
     * Set only after mscLogsFile and matcherLogsFile are both assigned, so gated calls never read
     * those lateinit fields uninitialised.
     */
    var sessionStarted = false
    internal lateinit var mscLogsFile: File
    internal lateinit var matcherLogsFile: File

    private var rtvContainer: Container? = null
    private var postmortemRtvContainer: Container? = null
    /**
     * Work launched here runs in parallel and is not joined, so store calls return before their
     * files are written.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    internal val sessionStorage = SessionStorage(settings.storingType, settings.dataDirectoryPath, captureMode)

    init {
        sessionStorage.ensureDataDirectory()
    }

    override fun startCollectingSession() {
        // A session starts only if logging, image saving or one of the RTV recordings is enabled.
        // Otherwise sessionStarted stays false, and metadata and face analytics are skipped even
        // when their own options are on.
        if (settings.logLevel != LogLevel.DISABLE
            || settings.saveCapturedImages == DebugOption.ENABLED
            || settings.recordRtv == DebugOption.ENABLED
            || settings.recordPostmortemRtv == DebugOption.ENABLED
        ) {
            // Numbering restarts at _1 every session, so in LAST_SESSION_ONLY mode new files reuse
            // the previous session's names.
            sessionStorage.faceAnalyticsCounter = 1
            sessionStorage.imageCounter = 1
            // LAST_SESSION_ONLY reuses one folder, the others get a timestamped folder per session
            val sessionFolderName = if (sessionStorage.storingType != DataStoringType.LAST_SESSION_ONLY) {
                // The trailing slash makes the formatted time a subfolder name, and the pattern
                // goes down to milliseconds.
                val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS/")
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = System.currentTimeMillis()
                formatter.format(calendar.time)
            } else {
                "SingleSession/"
            }
            val sessionFolder = File(sessionStorage.dataDirectory, sessionFolderName)
            // The result of mkdirs is ignored, so an existing SingleSession folder is simply
            // reused.
            sessionFolder.mkdirs()
            sessionStorage.sessionDirectoryFile = sessionFolder

            val lowLevelLogsFile = File(
                sessionStorage.sessionDirectoryFile,
                "LowLevelLogs_" + sessionStorage.captureMode + ".txt"
            )
            // In LAST_SESSION_ONLY mode the old log is removed so the appenders start from an
            // empty file. A timestamped folder has no old log to remove.
            if (lowLevelLogsFile.exists() && sessionStorage.storingType == DataStoringType.LAST_SESSION_ONLY) {
                lowLevelLogsFile.delete()
            }
            mscLogsFile = lowLevelLogsFile

            val matchingLogsFile = File(sessionStorage.sessionDirectoryFile, "LowLevelLogs_matching.dat")
            if (matchingLogsFile.exists() && sessionStorage.storingType == DataStoringType.LAST_SESSION_ONLY) {
                matchingLogsFile.delete()
            }
            matcherLogsFile = matchingLogsFile

            sessionStarted = true
        }
    }

    /**
     * The caller evaluates event once, at call time, and the action runs on the caller's thread.
     */
    private fun ifSessionActive(event: Boolean, action: () -> Unit) {
        if (sessionStarted && event) {
            action.invoke()
        }
    }

    override fun storeImages(vararg images: IImage) {
        ifSessionActive(settings.saveCapturedImages == DebugOption.ENABLED) {
            // Copies the vararg array into a list before the coroutine uses it.
            val imageList = images.toList()
            scope.launch {
                imageList.forEach {
                    // JPEG encoding also happens on the IO thread, not on the caller's thread.
                    val imageJpeg: ByteArray = it.toJPEG()
                    // Read and incremented under one lock, giving _1, _2, _3 even when stores overlap.
                    val imageNumber = synchronized(sessionStorage) { sessionStorage.imageCounter++ }
                    val file = File(
                        sessionStorage.sessionDirectoryFile,
                        "Image_" + sessionStorage.captureMode + "_" + imageNumber + ".jpg"
                    )
                    FileUtils.writeToFile(imageJpeg, file)
                }
            }
        }
    }

    fun collect(image: IImage) = storeImages(image)

    fun updateMSCLogs(logLine: String) =
        ifSessionActive(settings.logLevel != LogLevel.DISABLE, MscLogsAppender(this, logLine))

    fun updateMatcherLogs(data: ByteArray) =
        ifSessionActive(settings.logLevel != LogLevel.DISABLE, MatcherLogsAppender(this, data))

    fun storeMetadata(data: ByteArray) = ifSessionActive(settings.dumpMetadataEnable == DebugOption.ENABLED) {
        // this@URTDataCollector is needed because inside launch, plain this refers to the
        // CoroutineScope.
        scope.launch { MetadataWriter(this@URTDataCollector, data)() }
    }

    fun storeFaceAnalytics(data: ByteArray) = ifSessionActive(settings.dumpFileEnable == DebugOption.ENABLED) {
        scope.launch { FaceAnalyticsWriter(this@URTDataCollector, data)() }
    }

    fun startRecordingRtvFile(engine: MSCEngine?) = ifSessionActive(settings.recordRtv == DebugOption.ENABLED) {
        // If engine is null the file is still created and kept, but the engine is never given its
        // handle.
        rtvContainer = sessionStorage.createRtvFile("Record_" + sessionStorage.captureMode + ".rtv")
            .also { engine?.SetPointerParameter(RTV_RECORD_PARAMETER, it.nativeHandle) }
    }

    fun startRecordingRtvPostMortemFile(engine: MSCEngine?) = ifSessionActive(settings.recordPostmortemRtv == DebugOption.ENABLED) {
        postmortemRtvContainer = sessionStorage.createRtvFile("PostMortem_" + sessionStorage.captureMode + ".rtv")
            .also { engine?.SetPointerParameter(RTV_POSTMORTEM_PARAMETER, it.nativeHandle) }
    }

    fun stopRecordingRtv(engine: MSCEngine?) {
        // The engine's pointer is reset to 0 before Close, so it never holds the handle of a
        // closed container. With nothing recording, this call does nothing.
        rtvContainer?.let { engine?.SetPointerParameter(RTV_RECORD_PARAMETER, 0); it.Close() }
        rtvContainer = null
    }

    fun stopRecordingPostMortemRtv(engine: MSCEngine?) {
        // Follows the same order as stopRecordingRtv: detach from the engine, close the container,
        // then forget it.
        postmortemRtvContainer?.let { engine?.SetPointerParameter(RTV_POSTMORTEM_PARAMETER, 0); it.Close() }
        postmortemRtvContainer = null
    }

    companion object {
        // Engine pointer parameters taking the RTV recording containers (196871 takes the replay one).
        const val RTV_RECORD_PARAMETER = 196872
        const val RTV_POSTMORTEM_PARAMETER = 196873
    }
}
