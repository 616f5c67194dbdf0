/*
 * Runs a document, MRZ or barcode capture on the MSC engine and turns the engine's numbered
 * callbacks into listener calls on the Android handler. The constructor picks which callbacks to
 * register from the app type in the options. startCapture sets per-mode engine parameters and
 * clears per-attempt state before the base class starts the engine. During a document capture, the
 * callbacks fill shared fields (the full image, MRZ lines, document regions, the maker note and
 * the data-page ESF status), and the final 278534 callback puts them together and reports the
 * result. captureAggregation gathers errors, counts, timings and ESF results along the way.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document

import android.content.Context
import android.graphics.PointF
import com.dramevik.capturesdk.AssetPluginLoader
import com.dramevik.capturesdk.DocumentCaptureResult
import com.dramevik.capturesdk.DocumentCaptureTracker
import com.dramevik.capturesdk.DocumentResultFactory
import com.dramevik.capturesdk.DurationCounter
import com.dramevik.capturesdk.EngineParameterApplier
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.MscOptionsFactory
import com.dramevik.esf.ESFDetector
import com.dramevik.mrz.MrzParseException
import com.dramevik.mrz.MrzParser
import com.dramevik.mrz.MrzRecord
import com.dramevik.plugin.core.features.ConfigurationPluginLoader
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.dramevik.plugin.core.features.document.esf.Detector
import com.dramevik.plugin.core.features.document.esf.ESFStatus
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.smartsdk.capture.PreviewStatusListener
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.msc.AbstractCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.App
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.ImageSource
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.AcquisitionMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.CameraFocusArea
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.CameraFocusSettings
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.CodedMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocCaptureInfo
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentCaptureError
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.QualityReflection
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.Rectification
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMRZLine
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMrzRecord
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.MRZLecture
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.MRZLine
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.DocumentImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results.MorphoDocumentRegion
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.BarcodeListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.BarcodeRawDataListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.DocumentCaptureFeedbackListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.DocumentCaptureListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.DocumentCaptureTrackingListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.listeners.GenericDocumentCaptureListener
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException
import com.jalravik.mph_bio_sdk.android.sdk.utils.image.ImageUtils
import java.util.concurrent.CopyOnWriteArrayList
import morpho.rt.imageconvert.RotationType
import morpho.urt.msc.models.MSCCallback
import morpho.urt.msc.models.RTBuffer
import morpho.urt.msc.mscengine.MSCEngine

/**
 * The constructor builds the engine options from the document options, using a configuration
 * plugin loader for the DOCUMENT variant and an applier bound to the MSCEngine singleton. Both
 * this class and the base class receive the same options object.
 */
open class DocumentCaptureHandler(context: Context,
                                  options: IDocumentCaptureOptions)
    : AbstractCaptureHandler(context,
        MscOptionsFactory.create(options,
                ConfigurationPluginLoader(AssetPluginLoader(context), FeatureConfigurator(), PluginVariant.DOCUMENT)),
        options, EngineParameterApplier(MSCEngine.getInstance())),
        IDocumentCaptureHandler {

    /**
     * Receives DocCaptureInfo values from the 278529 callback, and DOCUMENT_NOT_DETECTED from
     * 278535 when every tracked corner is zero.
     */
    private var documentCaptureFeedbackListener: DocumentCaptureFeedbackListener? = null

    /**
     * Rebuilt by each rectified field image in the 278532 callback, so the last field wins. It is
     * then attached to the full image in 278534, and it stays null when no rectified field arrived
     * in this attempt.
     */
    private var documentMakerNote: DocumentCaptureResult? = null

    /**
     * Main receiver of failures, images, MRZ results and onCaptureFinish. Posted calls read this
     * field when they run, so a listener set or cleared after a post still takes effect.
     */
    private var documentCaptureListener: DocumentCaptureListener? = null

    /**
     * Holds either listener kind; setProperBarcodeDataValue picks the call by runtime type.
     */
    private var barcodeListener: GenericDocumentCaptureListener? = null

    /**
     * Gets each batch of tracked regions that the 278536 callback drains from trakingList.
     */
    private var documentCaptureTrackingListener: DocumentCaptureTrackingListener? = null

    /**
     * Assigned once in init.
     */
    private var mrzLecture: MRZLecture? = null

    /**
     * Full-document image built by the 278530 callback and held until 278534 decides whether and
     * how to deliver it.
     */
    private var tempDocumentImage: DocumentImage? = null

    /**
     * Set by checkEsfStatusOnDocumentPart, and NOT_APPLICABLE until a data page has been checked
     * in the current capture.
     */
    private var rectificationFullDocumentEsfStatus = ESFStatus.NOT_APPLICABLE

    /**
     * Corner sets stored by 278532 when rectification is disabled. checkEsf crops with the first
     * entry only, and the list is copied into the full image at delivery.
     */
    private val morphoDocumentRegions = ArrayList<MorphoDocumentRegion>()

    /**
     * Collects the capture mode, errors, capture counts, durations and ESF reads. Its event data
     * feeds the maker note built in 278532.
     */
    private val captureAggregation = DocumentCaptureTracker(DurationCounter())

    /**
     * Filled by the 278535 callback with one region per detected document, and copied then cleared
     * by 278536. A copy-on-write list lets that copy run over a stable snapshot.
     */
    private val trakingList = CopyOnWriteArrayList<MorphoDocumentRegion>()

    /**
     * Stays null when the ESF classes are absent at runtime, and checkEsf then reports
     * NOT_APPLICABLE instead of failing.
     */
    private val esfDetector: Detector? = try {
        ESFDetector()
    } catch (e: NoClassDefFoundError) {
        // Means SDK is running without ESF detection
        null
    }

    /**
     * Registers engine callbacks once per handler. An app value outside the three cases registers
     * none, so such a capture produces no results here.
     */
    init {
        mrzLecture = MRZLecture()
        when (mscOptions.app) {
            App.MSC_APP_BARCODE -> {
                addStandardBarcodeCallbacks()
                addDocumentFeedBackInfoCallback()
            }
            App.MSC_APP_MRZ -> {
                addMRZCallbacks()
                addDocumentFeedBackInfoCallback()
            }
            App.MSC_APP_DOC -> {
                // In this mode a barcode read (callback 278533) is reported to barcodeListener
                // alongside the document callbacks.
                if (options.documentCaptureMode == DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1) {
                    addBarcodeID1Callback()
                }
                setShootStillOption(options.isSingleShootCaptureEnabled)
                addDocumentCallbacks()
                addDocumentFeedBackInfoCallback()
            }
            else -> {}
        }
        captureAggregation.setAttemptNumber(options.hashCode())
        // setDatFiles must run before the next line, which reads the datFiles it fills.
        setDatFiles(PluginVariant.DOCUMENT)
        captureAggregation.setDatFiles(datFiles)
    }

    /**
     * Reports WRONG_MRZ_CHECKSUM only when four things hold: the message names a checksum error, a
     * listener is set, the capture is live, and the mode is one of the two MRZ medium/very-low
     * modes. Every other parse error is dropped and the caller gets a null record. The listener is
     * called directly on the caller's thread, not posted.
     */
    private fun handleChecksumError(e: MrzParseException) {
        if (documentCaptureListener != null && (e.message!!.contains("Wrong mrz checksum") && !isFinishedOrDestroyed())) {
            val mode = getCaptureOptions().documentCaptureMode
            if (mode == DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4
                    || mode == DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID) {
                val error = DocumentCaptureError.WRONG_MRZ_CHECKSUM
                captureAggregation.setCaptureError(error)
                documentCaptureListener?.onDocumentCaptureFailure(error)
            }
        }
    }

    /**
     * Joins the collected lines, parses them and converts the result. Any failure yields null, and
     * callers then pass a null record to onMRZDocumentRead. parseLines also removes EMPTY_LINE
     * entries from mrzLecture.lines as a side effect.
     */
    private fun readMrzRecord(): IMrzRecord? {
        try {
            return CaptureUtils.toMrzRecord(parseLines(mrzLecture!!.lines))
        } catch (e: MrzParseException) {
            handleChecksumError(e)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * The listener hears CAPTURE_TIMEOUT in every mode, but the tracker records the failure only
     * for READ_MRZ and the two QR modes. The base timeout handling runs even when no listener is
     * set or the capture has ended.
     */
    override fun onCaptureTimeout() {
        if (documentCaptureListener != null && !isFinishedOrDestroyed()) {
            val mode = getCaptureOptions().documentCaptureMode
            if (mode == DocumentCaptureMode.READ_MRZ
                    || mode == DocumentCaptureMode.QR_CODE
                    || mode == DocumentCaptureMode.QR_CODE_PDF_417) {
                captureAggregation.reportCaptureFailure(DocumentCaptureError.CAPTURE_TIMEOUT)
            }
            documentCaptureListener?.onDocumentCaptureFailure(DocumentCaptureError.CAPTURE_TIMEOUT)
        }
        super.onCaptureTimeout()
    }

    /**
     * captureSettings must be an IDocumentCaptureOptions, or the cast throws ClassCastException
     * before anything is set.
     */
    @Throws(MSCException::class)
    public override fun startCapture() {
        val captureOptions: IDocumentCaptureOptions = captureSettings as IDocumentCaptureOptions
        // The duration counter restarts here so timings measure only this attempt.
        captureAggregation.durationCounter.reset()
        val documentCaptureMode: DocumentCaptureMode = captureOptions.documentCaptureMode
        captureAggregation.eventData.setCaptureMode(documentCaptureMode)
        val documentAcquisitionMode: AcquisitionMode? = captureOptions.documentAcquisitionMode
        // A null acquisition mode falls back to HIGH.
        mscSetInt32Parameter(196612, (if (documentAcquisitionMode == null) AcquisitionMode.HIGH else documentAcquisitionMode).getValue())
        // Image-capture modes get the rectification setting and the minimum DPI. The still
        // QR/PDF417 mode sets a focus area only if one is given, and all other modes set nothing
        // extra.
        when (captureOptions.documentCaptureMode) {
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1,
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1,
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4,
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID,
            DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM,
            DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM,
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4,
            DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> {
                mscSetInt32Parameter(213013,
                        captureOptions.rectification.mscValue)
                mscSetInt32Parameter(213023, captureOptions.minDPI)
            }
            DocumentCaptureMode.QR_CODE_PDF_417_STILL ->
                captureOptions.cameraFocusArea?.let { cameraFocusArea -> setCameraFocusArea(cameraFocusArea) }

            else -> {}
        }
        // Regions, the pending image, the MRZ lines, the maker note and the data-page ESF status
        // from an earlier attempt are dropped before super.startCapture(). This keeps a restarted
        // capture from reusing them.
        morphoDocumentRegions.clear()
        tempDocumentImage = null
        mrzLecture?.lines?.clear()
        documentMakerNote = null
        rectificationFullDocumentEsfStatus = ESFStatus.NOT_APPLICABLE
        // Runs last, so every parameter above is in place before the engine starts.
        super.startCapture()
    }

    /**
     * callbackId is the callback id and bufferParameterId is the buffer parameter holding the decoded data.
     * The whole buffer becomes one UTF-8 string, so the list always has exactly one entry. A null
     * or empty buffer is reported as BAD_CAPTURE_BARCODE.
     */
    private fun addBarcodeCallbacks(callbackId: Int, bufferParameterId: Int) {
        // The callback runs on the engine's thread. Tracker updates happen there, and listener
        // calls are posted to androidHandler.
        MSCEngine.getInstance().RegisterCallback(callbackId,
                object : MSCCallback {
                    override fun Callback() {
                        if (isStarted()) {
                            val mscEngine = MSCEngine.getInstance() ?: return
                            val buffer = mscEngine.GetBufferParameter(bufferParameterId)
                            var line: String
                            if (buffer != null && buffer.size > 0) {
                                line = String(buffer.data)
                                // Example: a 12-byte buffer becomes one 12-character string, sent
                                // to BarcodeListener as a one-element list, while
                                // BarcodeRawDataListener gets the raw buffer.
                                val decodeList = listOf(line)

                                // Counted and marked finished before the post, so the tracker
                                // records the read even if the listener is gone by the time the
                                // post runs.
                                captureAggregation.reportCapture()

                                captureAggregation.captureFinished = true

                                androidHandler.post(object : Runnable {
                                    override fun run() {
                                        try {
                                            // Engine event 327682 is triggered on the handler
                                            // thread before the listener is told. An MSCException
                                            // here is ignored so the result is still delivered.
                                            mscTriggerEvent(327682)
                                        } catch (e: MSCException) {
                                        }
                                        if (barcodeListener == null || isFinishedOrDestroyed()) {
                                            return
                                        }
                                        setProperBarcodeDataValue(barcodeListener, decodeList, buffer)
                                        barcodeListener?.onCaptureFinish()
                                    }
                                })
                            } else {
                                // An empty buffer is recorded as an error but is not counted as a
                                // capture and does not mark the tracker finished.
                                captureAggregation.setCaptureError(DocumentCaptureError.BAD_CAPTURE_BARCODE)
                                androidHandler.post(object : Runnable {
                                    override fun run() {
                                        if (barcodeListener == null || isFinishedOrDestroyed()) {
                                            return
                                        }
                                        barcodeListener?.onDocumentCaptureFailure(DocumentCaptureError.BAD_CAPTURE_BARCODE)
                                    }
                                })
                            }
                        }
                    }
                })
    }

    /**
     * ID1 barcode mode reads its data from buffer 212996 when callback 278533 fires.
     */
    private fun addBarcodeID1Callback() {
        addBarcodeCallbacks(278533, 212996)
    }

    /**
     * Registers six callbacks: 278530 full image, 278531 MRZ lines, 278534 final delivery, 278532
     * per-field images or regions, 278535 tracking regions and 278536 tracking flush. They share
     * tempDocumentImage, mrzLecture, morphoDocumentRegions, documentMakerNote and
     * rectificationFullDocumentEsfStatus.
     */
    @Suppress("LongMethod")
    private fun addDocumentCallbacks() {
        // Builds the full-document image and parks it in tempDocumentImage without notifying
        // anyone. Delivery happens in the 278534 callback. The encoded buffer is preferred, and
        // the raw image is the fallback. If neither exists BAD_CAPTURE_DOCUMENT is reported, and
        // tempDocumentImage keeps its earlier value, which is null after startCapture.
        MSCEngine.getInstance().RegisterCallback(
                278530,
                object : MSCCallback {
                    override fun Callback() {
                        if (isStarted()) {
                            val mscEngine = MSCEngine.getInstance() ?: return
                            val colorSpaceInput = ColorSpace.RGB24
                            // The encoded buffer 197896 is tried first, and raw image 197894 is
                            // used only when it is null.
                            val buffer = mscEngine.GetBufferParameter(197896)
                            try {
                                val baseImage = if (buffer == null) {
                                    val image = mscEngine.GetImageParameter(197894)
                                    if (image != null) {
                                        val finalImage = ImageUtils.RAWToRAW(image.data.data,
                                                image.colorSpace, image.width, image.height,
                                                image.stride, image.resolutionDPI)
                                        ImageUtils.convertRAWToJPEG(finalImage.colorSpace(), finalImage.width(),
                                                finalImage.height(), finalImage.stride(),
                                                finalImage.resolutionDPI(), finalImage.buffer, 100f)
                                        finalImage
                                    } else {
                                        // Thrown on purpose, so a missing image takes the catch
                                        // path below and is reported as BAD_CAPTURE_DOCUMENT.
                                        throw NullPointerException("rtImage is null")
                                    }
                                } else {
                                    // The encoded bytes are decoded to a raw image with automatic
                                    // rotation, with RGB24 passed as the input colour space.
                                    val finalImage = ImageUtils.convertUnknownToRTRAW(buffer.data, colorSpaceInput, RotationType.LI_R_AUTO)
                                    ImageUtils.convertRAWToJPEG(finalImage.colorSpace(), finalImage.width(),
                                            finalImage.height(), finalImage.stride(),
                                            finalImage.resolutionDPI(), finalImage.buffer, 100f)
                                    finalImage
                                }

                                val qualityReflection: QualityReflection
                                // Out-of-range engine values fall back to defaults rather than
                                // failing the capture: NONE here, NOMINAL for the coded mode and
                                // VERY_LOW for the level.
                                qualityReflection = try {
                                    QualityReflection.valueOf(QualityReflection.getEnum
                                        (mscEngine.GetInt32Parameter(213016)))
                                } catch (e: Exception) {
                                    QualityReflection.NONE
                                }

                                val sharpnessPercentage: Int = mscEngine.GetInt32Parameter(213015)
                                val integrityPercentage: Int = mscEngine.GetInt32Parameter(213017)

                                val codedMode: CodedMode?
                                codedMode = try {
                                    CodedMode.valueOf(CodedMode.getEnum(mscEngine.GetInt32Parameter(213021)))
                                } catch (e: Exception) {
                                    CodedMode.NOMINAL
                                }

                                val docLevel: DocLevel?
                                docLevel = try {
                                    DocLevel.valueOf(DocLevel.getEnum(mscEngine.GetInt32Parameter(213020)))
                                } catch (e: Exception) {
                                    DocLevel.VERY_LOW
                                }

                                // The ESF status starts as NOT_APPLICABLE; 278534 replaces it
                                // according to the rectification setting.
                                val documentImage = DocumentImage(baseImage.buffer, baseImage.stride(),
                                        baseImage.width(), baseImage.height(), baseImage.colorSpace(), baseImage.resolutionDPI(),
                                        ESFStatus.NOT_APPLICABLE)

                                documentImage.setIntegrityPercentage(integrityPercentage)
                                documentImage.setQualityReflection(qualityReflection)
                                documentImage.setSharpnessPercentage(sharpnessPercentage)
                                documentImage.setDocumentLocation(DocumentLocation.DOC_FULL)
                                documentImage.setSource(ImageSource.CAMERA)
                                documentImage.setCodedMode(codedMode)
                                documentImage.setDocLevel(docLevel)
                                // Not delivered yet: 278534 adds the maker note and ESF status,
                                // then posts it.
                                tempDocumentImage = documentImage
                            } catch (e: Exception) {
                                val badCapture = DocumentCaptureError.BAD_CAPTURE_DOCUMENT
                                captureAggregation.setCaptureError(badCapture)
                                androidHandler.post(object : Runnable {
                                    override fun run() {
                                        if (documentCaptureListener == null || isFinishedOrDestroyed()) {
                                            return
                                        }
                                        documentCaptureListener?.onDocumentCaptureFailure(badCapture)
                                    }
                                })
                            }
                        }
                    }
                })

        MSCEngine.getInstance().RegisterCallback(
                278531,
                object : MSCCallback {
                    // In document mode the MRZ arrives as labelled text fields. Only labels
                    // containing "MRZLine" are handled, and every other field is ignored here.
                    override fun Callback() {
                        if (isStarted()) {
                            val mscEngine = MSCEngine.getInstance() ?: return
                            val label = mscEngine.GetStringParameter(212993)
                            val data = mscEngine.GetStringParameter(212994)

                            if (label != null && label.contains("MRZLine") ) {
                                val docLevel: DocLevel?
                                docLevel = try {
                                    DocLevel.valueOf(DocLevel.getEnum(mscEngine.GetInt32Parameter(213020)))
                                } catch (e: Exception) {
                                    DocLevel.VERY_LOW
                                }

                                // A null or empty MRZ line fails the whole capture: the error is
                                // recorded and counted, then failure and onCaptureFinish are
                                // posted in that order, and the line is not stored.
                                if (label.contains("MRZLine") && (data == null || data.isEmpty())) {
                                    captureAggregation.setCaptureError(DocumentCaptureError.INVALID_MRZ)
                                    captureAggregation.reportCapture()
                                    androidHandler.post(object : Runnable {
                                        override fun run() {
                                            if (documentCaptureListener == null || isFinishedOrDestroyed()) {
                                                return
                                            }
                                            documentCaptureListener?.onDocumentCaptureFailure(DocumentCaptureError.INVALID_MRZ)
                                            documentCaptureListener?.onCaptureFinish()
                                        }
                                    })
                                    return
                                }

                                val mrzLine = MRZLine()
                                mrzLine.text = data
                                mrzLine.level = docLevel
                                // The line number comes from the label. For example, "MRZLine2"
                                // does not parse after the first replace, but parses to 2 after
                                // the second. If neither parse works, the current line count is
                                // used, so a third unnumbered line gets 2.
                                mrzLine.lineNumber = try {
                                    label.replace("READ_MRZ.Line.", "").toInt()
                                } catch (e: NumberFormatException) {
                                    try {
                                        label.replace("MRZLine", "").toInt()
                                    } catch (e: NumberFormatException) {
                                        mrzLecture!!.lines.size
                                    }
                                }
                                mrzLecture!!.addLine(mrzLine)
                            }
                        }
                    }
                })

        // Final callback for a document capture. The image is delivered only if the 278530
        // callback set tempDocumentImage; without it the MRZ is still read. In
        // rectification-disabled mode the ESF check runs on the region list. In enabled mode it
        // reuses the status saved from the data-page field. The MRZ is then parsed and the capture
        // is finished. The handler runs posts in order, so the listener gets the image before
        // onMRZDocumentRead and onCaptureFinish.
        MSCEngine.getInstance().RegisterCallback(
                278534,
                object : MSCCallback {
                    override fun Callback() {
                        if (isStarted()) {
                            MSCEngine.getInstance() ?: return
                            // With no image from 278530, both branches are skipped, but the MRZ is
                            // still read and the capture is still finished below.
                            if (tempDocumentImage != null) when ((captureSettings as IDocumentCaptureOptions).rectification) {
                                Rectification.DISABLE -> {
                                    tempDocumentImage!!.setMakerNote(documentMakerNote)
                                    // With rectification disabled, ESF runs here on the engine
                                    // thread, on a crop taken from the first saved region. An
                                    // empty region list makes it UNCHECKED.
                                    tempDocumentImage!!.setEsfStatus(checkEsf(
                                        tempDocumentImage!!, morphoDocumentRegions
                                    ))

                                    androidHandler.post {
                                        if (tempDocumentImage == null || isFinishedOrDestroyed()) {
                                            return@post
                                        }
                                        // In this branch, data collection and copying the regions
                                        // into the image happen on the handler thread when the
                                        // post runs, not in the engine callback.
                                        dataCollector.collect(tempDocumentImage!!)
                                        tempDocumentImage!!.listDocumentRegions()
                                            .addAll(morphoDocumentRegions)
                                        if (documentCaptureListener != null) {
                                            documentCaptureListener?.onCaptureImageDocument(tempDocumentImage!!)
                                        }
                                    }
                                }

                                Rectification.ENABLE -> {
                                    tempDocumentImage!!.setMakerNote(documentMakerNote)
                                    // This is the status saved from the DOC_DATAPAGE field in this
                                    // attempt. It stays NOT_APPLICABLE when no data page was
                                    // rectified.
                                    tempDocumentImage!!.setEsfStatus(rectificationFullDocumentEsfStatus)
                                    // Unlike the DISABLE branch, the image is collected here on
                                    // the engine thread, before the post and even if no listener
                                    // is set.
                                    dataCollector.collect(tempDocumentImage!!)
                                    androidHandler.post {
                                        if (documentCaptureListener == null || isFinishedOrDestroyed()) {
                                            return@post
                                        }
                                        documentCaptureListener?.onCaptureImageDocument(tempDocumentImage)
                                    }
                                }
                            }

                            // Parsed on the engine thread. A checksum failure may reach the
                            // listener from here, before the posted image delivery runs.
                            val mrzRecord = readMrzRecord()
                            captureAggregation.reportCapture()
                            androidHandler.post(object : Runnable {
                                override fun run() {
                                    if (documentCaptureListener == null || isFinishedOrDestroyed()) {
                                        return
                                    }
                                    // The line list is read when the post runs, after parseLines
                                    // has already removed any EMPTY_LINE entries.
                                    documentCaptureListener!!.onMRZDocumentRead(mrzLecture!!.lines,
                                            mrzRecord)
                                    documentCaptureListener!!.onCaptureFinish()
                                }
                            })
                        }
                    }
                })

        MSCEngine.getInstance().RegisterCallback(
                278532,
                object : MSCCallback {
                    // Fires for each document part the engine finds. With rectification disabled
                    // it only stores the part's corners; when enabled it builds, ESF-checks and
                    // delivers a rectified image of that part.
                    override fun Callback() {
                        if (isStarted()) {
                            val mscEngine = MSCEngine.getInstance() ?: return
                            val docLocationRaw = mscEngine.GetInt32Parameter(197892)
                            val label = mscEngine.GetStringParameter(212993)
                            val docLocation: DocumentLocation?
                            docLocation = try {
                                // A location code with no matching enum value becomes UNKNOWN
                                // rather than an error.
                                DocumentLocation.valueOf(DocumentLocation.getEnum(docLocationRaw).name)
                            } catch (e: Exception) {
                                DocumentLocation.UNKNOWN
                            }

                            val rectification: Rectification?
                            try {
                                rectification = (captureSettings as IDocumentCaptureOptions).rectification
                                // Each part counts as one capture in the tracker, whichever
                                // rectification branch follows.
                                captureAggregation.reportCapture()

                                when (rectification!!) {
                                    Rectification.DISABLE -> saveDocumentRegions(docLocation)

                                    Rectification.ENABLE -> {
                                        // A missing rectified image throws, so the catch reports
                                        // BAD_CAPTURE_DOCUMENT_IMAGE.
                                        val image = mscEngine.GetImageParameter(212995)
                                                ?: throw NullPointerException("rtImage is null")
                                        val finalImage = ImageUtils.RAWToRAW(image.data.data,
                                                image.colorSpace, image.width,
                                                image.height, image.stride,
                                                image.resolutionDPI)
                                        val qualityReflection: QualityReflection?
                                        qualityReflection = try {
                                            QualityReflection.valueOf(QualityReflection.getEnum
                                                (mscEngine.GetInt32Parameter(213016)))
                                        } catch (e: Exception) {
                                            QualityReflection.NONE
                                        }

                                        val sharpnessPercentage: Int = mscEngine.GetInt32Parameter(213015)
                                        val integrityPercentage: Int = mscEngine.GetInt32Parameter(213017)

                                        // A null conversion result ends the callback with no error
                                        // and no delivery.
                                        if (finalImage == null) return

                                        val docLevel: DocLevel?
                                        docLevel = try {
                                            DocLevel.valueOf(DocLevel.getEnum(mscEngine.GetInt32Parameter(213020)))
                                        } catch (e: Exception) {
                                            DocLevel.VERY_LOW
                                        }

                                        // Built from the tracker's event data as it stands for
                                        // this part. Later parts replace it, and 278534 attaches
                                        // the last one to the full image.
                                        documentMakerNote = DocumentResultFactory.buildResult(
                                                androidEnvironment, captureAggregation.eventData.build())
                                        val documentImage = DocumentImage(finalImage.buffer,
                                                finalImage.stride(), finalImage.width(), finalImage.height(), finalImage.colorSpace(),
                                                finalImage.resolutionDPI(), ESFStatus.NOT_APPLICABLE)

                                        // Runs ESF only for DOC_DATAPAGE, on the engine thread,
                                        // and keeps its status for the full image delivered in
                                        // 278534.
                                        checkEsfStatusOnDocumentPart(docLocation, documentImage)

                                        documentImage.setMakerNote(documentMakerNote)
                                        documentImage.setLabel(label)
                                        documentImage.setIntegrityPercentage(integrityPercentage)
                                        documentImage.setQualityReflection(qualityReflection)
                                        documentImage.setSharpnessPercentage(sharpnessPercentage)
                                        documentImage.setDocumentLocation(docLocation)
                                        documentImage.setSource(ImageSource.ID_DOCUMENT)
                                        documentImage.setDocLevel(docLevel)
                                        androidHandler.post(object : Runnable {
                                            override fun run() {
                                                if (documentCaptureListener == null || isFinishedOrDestroyed()) {
                                                    return
                                                }
                                                // The engine's label is passed along so the listener
                                                // can tell the parts apart.
                                                documentCaptureListener?.onCaptureFieldImageDocument(documentImage, label)
                                            }
                                        })
                                    }
                                }
                            } catch (e: Exception) {
                                val badCapture = DocumentCaptureError.BAD_CAPTURE_DOCUMENT_IMAGE
                                captureAggregation.setCaptureError(badCapture)
                                androidHandler.post(object : Runnable {
                                    override fun run() {
                                        if (documentCaptureListener == null || isFinishedOrDestroyed()) {
                                            return
                                        }
                                        documentCaptureListener?.onDocumentCaptureFailure(badCapture)
                                    }
                                })
                            }
                        }
                    }
                })

        MSCEngine.getInstance().RegisterCallback(278535,
                object : MSCCallback {
                    // Reads one tracked region: location code, size and four corner points.
                    override fun Callback() {
                        if (isStarted()) {
                            val mscEngine = MSCEngine.getInstance() ?: return
                            val type: Int = mscEngine.GetInt32Parameter(197892)
                            val width: Int = mscEngine.GetInt32Parameter(198152)
                            val height: Int = mscEngine.GetInt32Parameter(198153)
                            val x1: Float = mscEngine.GetDoubleParameter(212997).toFloat()
                            val y1: Float = mscEngine.GetDoubleParameter(212998).toFloat()
                            val x2: Float = mscEngine.GetDoubleParameter(212999).toFloat()
                            val y2: Float = mscEngine.GetDoubleParameter(213000).toFloat()
                            val x3: Float = mscEngine.GetDoubleParameter(213001).toFloat()
                            val y3: Float = mscEngine.GetDoubleParameter(213002).toFloat()
                            val x4: Float = mscEngine.GetDoubleParameter(213003).toFloat()
                            val y4: Float = mscEngine.GetDoubleParameter(213004).toFloat()

                            val docLocation: DocumentLocation?
                            docLocation = try {
                                DocumentLocation.valueOf(DocumentLocation.getEnum(type).name)
                            } catch (e: Exception) {
                                DocumentLocation.UNKNOWN
                            }

                            // All eight coordinates at exactly zero mean no document was found.
                            // Example: (0,0),(0,0),(0,0),(0,0) posts DOCUMENT_NOT_DETECTED and
                            // stores nothing, while a single non-zero coordinate stores a region.
                            if (x1 == 0f && y1 == 0f && x2 == 0f && y2 == 0f && x3 == 0f && y3 == 0f && x4 == 0f && y4 == 0f) {
                                val info = DocCaptureInfo.DOCUMENT_NOT_DETECTED
                                androidHandler.post(object : Runnable {
                                    override fun run() {
                                        if (documentCaptureFeedbackListener == null || isFinishedOrDestroyed()) {
                                            return
                                        }
                                        documentCaptureFeedbackListener!!.onCaptureInfo(info)
                                    }
                                })
                                return
                            }
                            // Width and height come from parameters 198152 and 198153, unlike
                            // saved regions, which use EMPTY_LINE for both.
                            val region = MorphoDocumentRegion(docLocation, x1, y1, x2,
                                    y2, x3, y3, x4, y4, width, height)

                            trakingList.add(region)
                        }
                    }
                })

        MSCEngine.getInstance().RegisterCallback(278536,
                object : MSCCallback {
                    override fun Callback() {
                        if (isStarted()) {
                            MSCEngine.getInstance() ?: return
                            // The snapshot is taken before clearing, so the posted list is not
                            // changed by later 278535 callbacks.
                            val result: MutableList<MorphoDocumentRegion> = ArrayList()
                            result.addAll(trakingList)

                            // Cleared even when no listener is set, so regions do not pile up
                            // across frames.
                            trakingList.clear()

                            if (documentCaptureTrackingListener == null || isFinishedOrDestroyed()) {
                                return
                            }

                            androidHandler.post { documentCaptureTrackingListener!!.onTracking(result) }
                        }
                    }
                })
    }

    private fun addDocumentFeedBackInfoCallback() {
        MSCEngine.getInstance().RegisterCallback(278529, object : MSCCallback {
            override fun Callback() {
                if (isStarted()) {
                    val docCaptureInfo: DocCaptureInfo?
                    val mscEngine = MSCEngine.getInstance() ?: return
                    // A code with no matching DocCaptureInfo is reported as OK.
                    val info = mscEngine.GetInt32Parameter(213018)
                    docCaptureInfo = try {
                        DocCaptureInfo.valueOf(DocCaptureInfo.getEnum(info))
                    } catch (e: Exception) {
                        DocCaptureInfo.OK
                    }
                    // Unlike most posts here, this one tests only for a listener and not
                    // isFinishedOrDestroyed.
                    androidHandler.post {
                        if (documentCaptureFeedbackListener != null) {
                            documentCaptureFeedbackListener?.onCaptureInfo(docCaptureInfo)
                        }
                    }
                }
            }
        })
    }

    /**
     * MRZ-app callbacks: 286721 adds each line the engine reports, and 286722 parses them all and
     * finishes the capture.
     */
    private fun addMRZCallbacks() {
        MSCEngine.getInstance().RegisterCallback(
                286721,
                object : MSCCallback {
                    override fun Callback() {
                        if (isStarted()) {
                            val mscEngine = MSCEngine.getInstance() ?: return
                            val mrzLine = mscEngine.GetStringParameter(221185)
                            val mrzLinePosition = mscEngine.GetInt32Parameter(221186)
                            val mrzLineStatus = mscEngine.GetInt32Parameter(221187)
                            val line = MRZLine()
                            line.position = mrzLinePosition
                            // The engine's line status is stored as the line number. A status
                            // equal to EMPTY_LINE (-1) makes parseLines drop the line.
                            line.lineNumber = mrzLineStatus
                            line.text = mrzLine
                            if (mrzLecture != null) {
                                mrzLecture!!.addLine(line)
                            }
                        }
                    }
                })

        MSCEngine.getInstance().RegisterCallback(
                286722,
                object : MSCCallback {
                    override fun Callback() {
                        if (isStarted()) {
                            MSCEngine.getInstance() ?: return
                            // Parsed on the engine thread; a null record is still delivered to the
                            // listener.
                            val mrzRecord = readMrzRecord()
                            androidHandler.post(object : Runnable {
                                override fun run() {
                                    try {
                                        mscTriggerEvent(327682)
                                    } catch (e: MSCException) {
                                    }
                                    // Delivery needs a lecture, a live capture and a listener.
                                    // Otherwise nothing is reported, though event 327682 has
                                    // already been triggered.
                                    if (mrzLecture != null && !isFinishedOrDestroyed() && documentCaptureListener != null) {
                                        documentCaptureListener!!.onMRZDocumentRead(mrzLecture!!.lines, mrzRecord)
                                        documentCaptureListener!!.onCaptureFinish()
                                    }
                                }
                            })
                        }
                    }
                }
        )
    }

    private fun addStandardBarcodeCallbacks() {
        // Standard barcode mode reads its data from buffer 233473 when callback 299009 fires.
        addBarcodeCallbacks(299009, 233473)
    }

    /**
     * Three outcomes: no detector gives NOT_APPLICABLE, a detector error gives UNCHECKED, and
     * otherwise the detector's own status is returned. Only a successful read is reported to the
     * tracker.
     */
    private fun checkEsf(image: IImage): ESFStatus {
        return esfDetector?.let {
            try {
                // The measured time covers the JPEG conversion as well as detection.
                val preprocessStartTime = System.currentTimeMillis()
                val jpeg = ImageUtils.convertRAWToJPEG(image.getColorSpace(), image.getWidth(),
                        image.getHeight(), image.getStride(), image.getResolution(), image.getBuffer())
                val esfData = it.detectESF(jpeg, image.getWidth().toInt(), image.getHeight().toInt())
                val totalTime = System.currentTimeMillis() - preprocessStartTime
                captureAggregation.reportEsfRead(esfData, totalTime, "0.5.0-SNAPSHOT3", image)
                esfData.status
            } catch (e: Exception) {
                ESFStatus.UNCHECKED
            }
        } ?: ESFStatus.NOT_APPLICABLE
    }

    /**
     * The crop uses point1 and point3 of the first stored region. An empty list throws
     * IndexOutOfBoundsException, which yields UNCHECKED, as does any crop failure.
     */
    private fun checkEsf(image: DocumentImage,
                         documentRegions: ArrayList<MorphoDocumentRegion>): ESFStatus {
        return try {
            val region: IImage = cropForEsfDetection(image, documentRegions[0].point1,
                    documentRegions[0].point3)
            checkEsf(region)
        } catch (e: Exception) {
            ESFStatus.UNCHECKED
        }
    }

    private fun checkEsfStatusOnDocumentPart(docLocation: DocumentLocation?,
                                             documentImage: DocumentImage) {
        // Any other location leaves both the image's status and the saved status unchanged. When
        // several data pages arrive, the last one's status is kept.
        if (docLocation === DocumentLocation.DOC_DATAPAGE) {
            val esfStatus = checkEsf(documentImage)

            documentImage.setEsfStatus(esfStatus)

            rectificationFullDocumentEsfStatus = esfStatus
        }
    }

    /**
     * Wraps the document image in a MorphoImage with no id and UNKNOWN modality, then crops it
     * with doCrop between the x and y of p1 and p2.
     */
    private fun cropForEsfDetection(image: DocumentImage, p1: PointF,
                                    p2: PointF): IImage {
        return ImageUtils.doCrop(MorphoImage(
                null, BiometricModality.UNKNOWN, image.getBuffer(), image.getStride(),
                image.getWidth().toInt(), image.getHeight().toInt(), image.getColorSpace(),
                image.getResolution()
        ), p1.x, p1.y, p2.x, p2.y)
    }

    /**
     * Joins the kept lines with newlines in list order and parses the result. Example: ("P<AB",1),
     * ("",-1), ("12",2) gives "P<AB\n12\n", which is trimmed to "P<AB\n12", and the -1 line is
     * removed from the caller's list. A null or empty list throws a plain Exception, which
     * readMrzRecord turns into null without checksum handling.
     */
    private fun parseLines(lines: MutableList<IMRZLine>?): MrzRecord {
        var text = ""
        return if (!lines.isNullOrEmpty()) {

            val mrzIterator = lines.iterator()
            while (mrzIterator.hasNext()) {
                val line = mrzIterator.next()
                text = removeOrKeepLine("\n", text, mrzIterator, line)
            }
            // Drops the separator left after the last kept line. If every line was dropped, the
            // text stays empty and is still passed to the parser.
            if (text.endsWith("\n")) {
                text = text.substring(0, text.length - 1)
            }
            MrzParser.parse(text)
        } else {
            throw Exception("Invalid MRZ lecture")
        }
    }

    /**
     * Appends the line's text plus the separator when its number is not EMPTY_LINE. Otherwise the
     * line is removed through the iterator, which changes the list being walked, and the text is
     * returned unchanged.
     */
    private fun removeOrKeepLine(separator: String, text: String,
                                 mrzIterator: MutableIterator<IMRZLine>, line: IMRZLine): String {
        var result = text
        if (line.getLineNumber() != EMPTY_LINE) {
            result = "$text${line.getText()}$separator"
        } else {
            mrzIterator.remove()
        }
        return result
    }

    /**
     * Corners for the disabled-rectification path come from parameters 213005 to 213012. The size
     * is unknown, so width and height are set to EMPTY_LINE.
     */
    private fun saveDocumentRegions(docLocation: DocumentLocation?) {
        val x1: Float = MSCEngine.getInstance().GetDoubleParameter(213005).toFloat()
        val y1: Float = MSCEngine.getInstance().GetDoubleParameter(213006).toFloat()
        val x2: Float = MSCEngine.getInstance().GetDoubleParameter(213007).toFloat()
        val y2: Float = MSCEngine.getInstance().GetDoubleParameter(213008).toFloat()
        val x3: Float = MSCEngine.getInstance().GetDoubleParameter(213009).toFloat()
        val y3: Float = MSCEngine.getInstance().GetDoubleParameter(213010).toFloat()
        val x4: Float = MSCEngine.getInstance().GetDoubleParameter(213011).toFloat()
        val y4: Float = MSCEngine.getInstance().GetDoubleParameter(213012).toFloat()
        val region = MorphoDocumentRegion(docLocation, x1, y1, x2, y2, x3, y3, x4, y4, EMPTY_LINE, EMPTY_LINE)
        // Duplicate detection uses MorphoDocumentRegion's equals, so it skips only what that
        // method treats as equal.
        if (!morphoDocumentRegions.contains(region)) {
            morphoDocumentRegions.add(region)
        }
    }

    /**
     * A null listener, or one that is neither kind, receives nothing.
     */
    private fun setProperBarcodeDataValue(barcodeListener: GenericDocumentCaptureListener?,
                                          list: List<String>?, buffer: RTBuffer?) {
        if (barcodeListener is BarcodeListener) {
            barcodeListener.onBarcodeRead(list)
        } else if (barcodeListener is BarcodeRawDataListener) {
            barcodeListener.onBarcodeRead(buffer)
        }
    }

    /**
     * A rejected parameter is ignored, so the constructor does not fail over the single-shot
     * setting.
     */
    private fun setShootStillOption(shouldShootStill: Boolean) {
        try {
            mscSetInt32Parameter(213026, if (shouldShootStill) 1 else 0)
        } catch (validationExc: MSCException) {

        }
    }

    /**
     * This will be used to enable or disable tracking mode.
     *
     * @param enabled value 0 is disable, 1 is enable
     */
    @Throws(MSCException::class)
    fun enableTrackingEffect(enabled: Boolean) {
        // Unlike setShootStillOption, an MSCException here goes to the caller.
        mscSetInt32Parameter(213022, if (enabled) 1 else 0)
    }

    /**
     * Throws ClassCastException if the settings are not document options.
     */
    override fun getCaptureOptions() = captureSettings as IDocumentCaptureOptions

    override fun setBarcodeListener(barcodeListener: BarcodeListener?) {
        // Both overloads write the same field, so setting one kind of barcode listener replaces
        // the other.
        this.barcodeListener = barcodeListener
    }

    override fun setBarcodeListener(barcodeListener: BarcodeRawDataListener?) {
        this.barcodeListener = barcodeListener
    }

    /**
     * This will be used to specify which area of the screen will be used by camera to auto-focus
     *
     * @param cameraFocusArea to be used
     */
    @Throws(MSCException::class)
    fun setCameraFocusArea(cameraFocusArea: CameraFocusArea) {
        // Writes the four focus-area values as separate int parameters. startCapture calls this
        // only in the still QR/PDF417 mode.
        mscSetInt32Parameter(CameraFocusSettings.MSC_CAMERA_FOCUS_START_X.mscValue, cameraFocusArea.x)
        mscSetInt32Parameter(CameraFocusSettings.MSC_CAMERA_FOCUS_START_Y.mscValue, cameraFocusArea.y)
        mscSetInt32Parameter(CameraFocusSettings.MSC_CAMERA_FOCUS_AREA_WIDTH.mscValue, cameraFocusArea.width)
        mscSetInt32Parameter(CameraFocusSettings.MSC_CAMERA_FOCUS_AREA_HEIGHT.mscValue, cameraFocusArea.height)
    }

    /**
     * This listener will return the feedback of the camera, like when the document is not detected
     *
     * @param feedbackListener reference to your listener
     * **/
    override fun setDocCaptureFeedbackListener(
            feedbackListener: DocumentCaptureFeedbackListener) {
        documentCaptureFeedbackListener = feedbackListener
    }

    override fun setDocumentCaptureListener(listener: DocumentCaptureListener?) {
        documentCaptureListener = listener
    }

    override fun setDocumentTrackingListener(listener: DocumentCaptureTrackingListener) {
        documentCaptureTrackingListener = listener
    }

    override fun startPreview(listener: PreviewStatusListener) {
        // Event 328449 is triggered before anything else. In the still QR/PDF417 mode, parameter
        // 198158 is then set to 1, and both happen before the base preview starts.
        mscTriggerEvent(328449)
        if ((captureSettings as IDocumentCaptureOptions).documentCaptureMode == DocumentCaptureMode.QR_CODE_PDF_417_STILL) {
            mscSetInt32Parameter(198158, 1)
        }
        super.startPreview(listener)
    }

    companion object {
        private const val TAG: String = "DocumentCaptureHandler"

        /**
         * Marks MRZ lines that parseLines must drop, and stands for the unknown width and height
         * of regions saved by saveDocumentRegions.
         */
        private const val EMPTY_LINE = -1
    }
}
