/*
 * Wraps the MorphoLite native engine for face and fingerprint work. The constructor loads an init
 * block from asset plugins, creates the engine and an extractor for each modality the engine
 * reports, and the handler then offers template extraction from images, 1:1 authentication and 1:N
 * identification. Each matching call creates its own Matcher, turns the caller's templates into
 * engine Items through buildItem, and deletes the matcher in a finally block. authenticate and
 * identify log an analytics event from that finally block, while detectBiometric logs one only
 * when it returns. The callback overloads run the synchronous ones on an AsyncTask, and destroy
 * frees the extractors and the engine.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.util.Log

import com.dramevik.capturesdk.AssetPluginLoader
import com.dramevik.capturesdk.AuthenticationResult
import com.dramevik.capturesdk.CaptureEvent
import com.dramevik.capturesdk.CaptureEventFactory
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.DurationCounter
import com.dramevik.capturesdk.IdentificationCandidate
import com.dramevik.capturesdk.IdentificationResult
import com.dramevik.plugin.core.features.ConfigurationPluginLoader
import com.dramevik.plugin.core.features.InitBlockLoader
import com.dramevik.plugin.core.features.configuration.face.AlgorithmsConfiguration
import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.dramevik.plugin.core.features.validators.PluginVariant
import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.Result
import com.dramevik.smartsdk.analytics.event.Authentication
import com.dramevik.smartsdk.analytics.event.Encoding
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.common.image.ColorSpace
import com.jalravik.mph_bio_sdk.android.sdk.common.image.Image
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.URTDataCollector
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncTask
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.DetectBiometricsOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IAuthenticationOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IBiometricCandidate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IBiometricReference
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.IIdentificationOptions
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.TemplateSource
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplateFormat
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.AuthenticationStatus
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IIdentificationCandidate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IIdentificationResult
import com.jalravik.mph_bio_sdk.android.sdk.msc.datConfiguration.InitBlockPluginConverter
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.IImage
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.results.MorphoImage
import com.jalravik.rt.MorphoLite.FaceExtractor
import com.jalravik.rt.MorphoLite.FaceSet
import com.jalravik.rt.MorphoLite.FaceTemplate
import com.jalravik.rt.MorphoLite.FingerSet
import com.jalravik.rt.MorphoLite.IrisExtractor
import com.jalravik.rt.MorphoLite.IrisSet
import com.jalravik.rt.MorphoLite.Item
import com.jalravik.rt.MorphoLite.Matcher
import com.jalravik.rt.MorphoLite.MatchingResult
import com.jalravik.rt.MorphoLite.MinutiaeExtractor
import com.jalravik.rt.MorphoLite.MorphoLite
import com.jalravik.rt.MorphoLite.MorphoLiteException
import com.jalravik.rt.MorphoLite.ScenarioListener
import com.jalravik.rt.MorphoLite.Stats
import com.jalravik.rt.MorphoLite.TemplateConverter

import java.io.IOException
import java.util.UUID

import morpho.rt.imageconvert.MorphoImageConvert

/**
 * Creates an instance of BioMatcherHandler
 */
internal class BioMatcherHandler(private val context: Context, settings: IBioMatcherSettings) : IBioMatcherHandler{

    /**
     * The static initializer runs once, when the class is first used, and loads the native
     * libraries in dependency order, starting with the shared C++ runtime.
     */
    companion object {
        private val logTag = BioMatcherHandler::class.java.simpleName

        init {
            try {
                System.loadLibrary("gnustl_shared")
                System.loadLibrary("MorphoLite")
                System.loadLibrary("mscengine")
                System.loadLibrary("MorphoImageConvert")
            } catch (e: UnsatisfiedLinkError) {
            }
        }
    }
    /**
     * Kept as a property so that the constructor, buildItem and detectBiometric can all read the
     * fingerprint template format (fingerprintTemplate.valueURT).
     */
    private var settings = settings
    /**
     * The three extractors stay null unless the constructor creates them for a modality the engine
     * reports; destroy deletes them and resets them to null.
     */
    private var faceExtractor: FaceExtractor? = null
    private var irisExtractor: IrisExtractor? = null
    private var minutiaeExtractor: MinutiaeExtractor? = null
    /**
     * Assigned only inside the constructor's try block; if creation fails, the constructor throws
     * instead of leaving the handler half built.
     */
    private var morphoLite: MorphoLite
    /**
     * Filled by loadInitBlockNames and attached to every authentication, identification and
     * encoding analytics event.
     */
    private val initBlockNames = mutableListOf<String>()
    /**
     * Created only when debug logging is not disabled; the same reference, possibly null, is
     * handed to MorphoLite.create as its scenario listener.
     */
    private var scenarioRecorder: ScenarioRecorder? = null
    private val sessionTimer = DurationCounter()
    /**
     * Read once from the plugin configurator; detectBiometric checks its
     * templateCompressionEnabled flag for every face template.
     */
    private val matcherConfiguration: AlgorithmsConfiguration
    /**
     * Receives the engine's scenario data through ScenarioRecorder. Its session is started in the
     * constructor, and destroy clears sessionStarted.
     */
    private val dataCollector: URTDataCollector

    /**
     * Constructor for `BioMatcherHandler`.
     *
     * @param context  Context in which the application runs at application startup.
     * @param settings `IBioMatcherSettings` instance containing `BioMatcherService`'s settings.
     * @throws IllegalStateException when the MorphoLite instance could not be created.
     */
    init {
        // The loader chain reads the init-block plugin from the app's assets, and the same
        // loader's configurator supplies matcherConfiguration, so both come from one plugin load.
        val pluginLoader = InitBlockLoader(ConfigurationPluginLoader(AssetPluginLoader(context), FeatureConfigurator(), PluginVariant.INIT_BLOCK))
        val initBlock = pluginLoader.loadPlugin(InitBlockPluginConverter()) as ByteArray?
        matcherConfiguration = pluginLoader.configurator().matcherConfiguration()
        // The collector is assigned and its session started before the recorder and the engine
        // exist, so scenario data recorded during engine creation has a target.
        dataCollector = URTDataCollector(settings.debugSettings)
        dataCollector.startCollectingSession()
        loadInitBlockNames()
        // A missing or zero-length init block stops construction with an IOException before any
        // native object is created.
        if (initBlock == null || initBlock.isEmpty()) {
            throw IOException("File I/O error")
        }
        try {
            // The recorder exists only when logging is enabled, so scenario recording and console
            // logging are switched by the same setting.
            if (settings.debugSettings.logLevel != LogLevel.DISABLE) {
                scenarioRecorder =
                    ScenarioRecorder()
            }
            // Any exception raised while creating the engine is rethrown below as an
            // IllegalStateException whose message carries the original exception's text.
            morphoLite = MorphoLite.create(
                initBlock,
                1,
                true,
                { message, logLevel ->
                    // Maps MorphoLite log levels to Android log priorities
                    val level: Int = when (logLevel) {
                        com.jalravik.rt.MorphoLite.LogLevel.DEBUG -> {
                            Log.DEBUG
                        }
                        com.jalravik.rt.MorphoLite.LogLevel.INFO -> {
                            Log.INFO
                        }
                        com.jalravik.rt.MorphoLite.LogLevel.WARNING -> {
                            Log.WARN
                        }
                        com.jalravik.rt.MorphoLite.LogLevel.ERROR -> {
                            Log.ERROR
                        }
                        else -> {
                            // Any engine level other than the four listed is printed at verbose
                            // priority.
                            Log.VERBOSE
                        }
                    }
                    // The engine is always created at DEBUG level, so filtering happens only here.
                    // When debug logging is disabled, every message is dropped; otherwise every
                    // message is printed at its mapped priority.
                    if (settings.debugSettings.logLevel != LogLevel.DISABLE) {
                        Log.println(level, logTag, message)
                    }
                },
                com.jalravik.rt.MorphoLite.LogLevel.DEBUG,
                scenarioRecorder
            )
        } catch (e: Exception) {
            throw IllegalStateException("Unable to initialize MorphoLite: $e")
        }
        // Extractors are created only for modalities the loaded init block enables. For
        // fingerprints, the engine's format is set before the minutiae extractor is created, using
        // the same valueURT that detectBiometric passes to extract and that buildItem gives
        // FingerSet templates.
        if (morphoLite.hasFace()) {
            faceExtractor = morphoLite.createFaceExtractor()
        }
        if (morphoLite.hasFinger()) {
            morphoLite.setFpFormat(settings.fingerprintTemplate.valueURT)
            minutiaeExtractor = morphoLite.createMinutiaeExtractor()
        }
        if (morphoLite.hasIris()) {
            irisExtractor = morphoLite.createIrisExtractor()
        }
        // These checks run after creation: a modality the engine reports but whose extractor came
        // back null fails construction. This lets detectBiometric use !! on the extractor for any
        // supported modality.
        if (morphoLite.hasFace() && faceExtractor == null) {
            throw IllegalStateException("Unable to create face extractor")
        }
        if (morphoLite.hasFinger() && minutiaeExtractor == null) {
            throw IllegalStateException("Unable to create minutiae extractor")
        }
        if (morphoLite.hasIris() && irisExtractor == null) {
            throw IllegalStateException("Unable to create iris extractor")
        }
    }

    /**
     * Performs a 1:1 biometric comparison, or authentication, between a [IBiometricCandidate]
     * and a single [IBiometricReference]
     *
     * @param options             Options indicating the security level of the comparison.
     * @param biometricCandidate  [IBiometricCandidate] to be authenticated.
     * @param biometricReference  [IBiometricReference] against which the authentication will be made.
     * @return An [IAuthenticationResult] that contains the score of the authentication.
     * @throws IllegalArgumentException - if an invalid argument is found, for instance, a
     * null biometricCandidate, a null biometricReference or their
     * `biometricModality` attributes are different.
     * @throws IllegalStateException - if a operation fails during the authentication process
     */
    @Throws(Exception::class)
    override fun authenticate(
        options: IAuthenticationOptions,
        biometricCandidate: IBiometricCandidate?,
        biometricReference: IBiometricReference?
    ): IAuthenticationResult {
        // The argument checks run before the timer and the try block, so these errors are thrown
        // without an analytics event being logged.
        if (biometricCandidate == null) {
            throw IllegalArgumentException("biometricCandidate can't be null")
        }

        if (biometricReference == null) {
            throw IllegalArgumentException("biometricReference can't be null")
        }

        // Compares the two modality enum values; for example, a FACE candidate against a
        // FRICTION_RIDGE reference is rejected here.
        if (biometricCandidate?.biometricModality != biometricReference?.biometricModality) {
            throw IllegalArgumentException("Biometric modality must be the same in the biometricReference and biometricCandidate")
        }
        // One counter per call, so overlapping calls do not share a start time.
        val sessionTimer = DurationCounter()
        sessionTimer.start()
        // Starts as a zero-score failure. The finally block logs whatever this holds, so any
        // exception or early return that leaves it unchanged is logged as score 0, FAILURE.
        var returned = AuthenticationResult(0, AuthenticationStatus.FAILURE)
        var matcher: Matcher? = null
        try {
            // A fresh matcher is created for every call and is always deleted in the finally block
            // below.
            matcher = morphoLite.createMatcher(64)
            if (matcher == null) {
                throw IllegalStateException("Unable to create the matchers")
            }
            // The base is sized for two items, the same count identify uses for one reference plus
            // the candidate.
            matcher.setBaseNbMaxUsers(2)
            var notImplemented = false
            // A sub-base is created only when the requested modality is also present in the
            // engine. Any other modality is flagged and rejected below, inside the try, so the
            // finally block still logs a failure event.
            when (biometricCandidate?.biometricModality) {
                BiometricModality.FACE -> if (morphoLite.hasFace()) matcher.createSubBase(
                    BiometricModality.FACE.biometricModality
                ) else notImplemented = true
                BiometricModality.FRICTION_RIDGE -> if (morphoLite.hasFinger()) matcher.createSubBase(
                    BiometricModality.FRICTION_RIDGE.biometricModality
                ) else notImplemented = true
                else -> notImplemented = true
            }
            if (notImplemented) {
                throw IllegalArgumentException(
                    biometricCandidate.biometricModality.name + " is not " +
                            "available in this version"
                )
            }
            // The candidate goes in under a fixed id, and the reference under the string form of
            // its user UUID.
            val candidate =
                buildItem("CANDIDATE_TEMPLATE", biometricCandidate?.biometricModality, biometricCandidate?.templates)
            val ref: Item = buildItem(
                biometricReference?.userUUID.toString(),
                biometricReference?.biometricModality,
                biometricReference?.templates
            )
            // An engine error during comparison is not propagated: the method returns a new
            // zero-score FAILURE, and the finally block logs the unchanged initial value of
            // returned.
            val authResult = try {
                matcher.authenticate(candidate, ref, options.threshold)
            } catch (e: Exception) {
                return AuthenticationResult(0, AuthenticationStatus.FAILURE)
            }
            // A null result or an empty candidate list means there is no score, so the initial
            // zero-score failure is returned.
            if (authResult == null || authResult.candidates.size == 0) {
                return returned
            }
            // Only the first candidate's raw score is used; a face score may be rescaled below
            // before the threshold test.
            var score = authResult.candidates[0].score
            val candidateTemplates = biometricCandidate?.templates
            val referenceTemplates = biometricReference?.templates
            // Face scores are rescaled according to the source of both templates
            if (candidateTemplates != null && candidateTemplates.isNotEmpty() && referenceTemplates != null && referenceTemplates.isNotEmpty()) {
                val personCandidate = candidateTemplates[0]
                val personReference = referenceTemplates[0]
                // Rescaling looks only at the first template of each side, and applies only when
                // both are face templates.
                if (personCandidate.biometricModality == BiometricModality.FACE && personReference.biometricModality == BiometricModality.FACE) {
                    var multiplyfactor = 1.0
                    var sum = 0
                    val srcCandidate = personCandidate.source
                    val srcReference = personReference.source
                    // selfPic : sum -1580           multiplyfactor * 1.16
                    // idDocPic: sum -1554           multiplyfactor 1.381
                    if (srcCandidate == TemplateSource.CAMERA && srcReference == TemplateSource.CAMERA) {
                        multiplyfactor = 1.16
                        sum = -1580
                    } else if (srcCandidate == TemplateSource.CAMERA && srcReference == TemplateSource.ID_DOCUMENT || srcCandidate == TemplateSource.ID_DOCUMENT && srcReference == TemplateSource.CAMERA) {
                        multiplyfactor = 1.381
                        sum = -1554
                    }
                    // Worked examples with a raw score of 3000. Camera against camera gives 1.16 ×
                    // 3000 − 1580 = 1900. Camera against ID document, in either order, gives 1.381
                    // × 3000 − 1554 = 2589.3. Any other source pair keeps a factor of 1.0 and a
                    // sum of 0, leaving the score unchanged.
                    val adjustedScore = multiplyfactor * score + sum
                    // Negative results are clamped to 0, for example 1.16 × 1000 − 1580 = −420
                    // becomes 0. Positive ones are truncated toward zero by toLong, so 2589.3
                    // becomes 2589.
                    score = if (adjustedScore < 0) 0L else adjustedScore.toLong()
                }
            }
            // The threshold is tested against the possibly rescaled score, and equality counts as
            // a match: with a threshold of 1900, an adjusted score of 1900 gives SUCCESS.
            returned = if (score < options.threshold) {
                AuthenticationResult(score, AuthenticationStatus.FAILURE)
            } else {
                AuthenticationResult(score, AuthenticationStatus.SUCCESS)
            }
            return returned
        } finally {
            // Runs on every exit, including the early returns and the modality rejection, so the
            // matcher is never left allocated.
            if (matcher != null) {
                matcher.delete()
            }
            sessionTimer.stop()
            // The analytics event is built from returned, so an early return through the catch
            // above is reported with score 0 and FAILURE. The non-null checks before the try let
            // biometricReference be used directly here.
            val result = if (returned.status === AuthenticationStatus.SUCCESS) Result.SUCCESS else Result.FAILURE
            val captureEvent: CaptureEvent = CaptureEventFactory.authenticationEvent(Authentication(returned.score,
                result, sessionTimer.elapsedTime(), options.threshold, biometricReference.biometricModality.name, initBlockNames))
            if (LoggingManager.enabled) {
                LoggingManager.logger.setParameter(captureEvent.eventType.eventName, captureEvent.data)
            }
        }
    }

    /**
     * Releases native resources: the extractors are deleted before the engine that created them,
     * and each extractor is nulled so a second destroy skips it.
     */
    override fun destroy() {
        dataCollector.sessionStarted = false
        if (faceExtractor != null) {
            faceExtractor!!.delete()
            faceExtractor = null
        }
        if (irisExtractor != null) {
            irisExtractor!!.delete()
            irisExtractor = null
        }
        if (minutiaeExtractor != null) {
            minutiaeExtractor!!.delete()
            minutiaeExtractor = null
        }
        morphoLite.delete()
    }

    /**
     * Validates the options, checks that the engine supports the requested modality, and converts
     * the image to 8-bit grey when needed. It then runs the face or minutiae extractor and wraps
     * each result with its location, format and source. Face templates are compressed first when
     * the matcher configuration enables it, and an encoding event is logged only if the method
     * returns.
     */
    @Throws(Exception::class)
    override fun detectBiometric(options: DetectBiometricsOptions, image: IImage?): List<IMorphoTemplate> {
        if (image == null) {
            throw IllegalArgumentException("image may not be null")
        }
        if (options.biometricModality == null || options.biometricModality == BiometricModality.UNKNOWN) {
            throw IllegalArgumentException("Invalid biometric modality: " + options.biometricModality)
        }
        // Unknown and whole-hand locations are rejected, because each template is tagged with this
        // location and the face extractor receives its biometricValue.
        if (options.biometricLocation == null || options.biometricLocation == BiometricLocation.UNKNOWN || options.biometricLocation == BiometricLocation.HAND_UNKNOWN || options.biometricLocation == BiometricLocation.HAND_RIGHT || options.biometricLocation == BiometricLocation.HAND_LEFT) {
            throw IllegalArgumentException("Invalid biometric location: " + options.biometricLocation)
        }
        val templates: MutableList<IMorphoTemplate> = ArrayList()
        var notImplemented = false
        // These branches only flag unsupported modalities; the actual extraction happens further
        // down.
        when (options.biometricModality) {
            BiometricModality.FACE -> if (morphoLite.hasFace()) {
            } else {
                notImplemented = true
            }
            BiometricModality.FRICTION_RIDGE -> if (morphoLite.hasFinger()) {
            } else {
                notImplemented = true
            }
            else -> notImplemented = true
        }
        if (notImplemented) {
            throw IllegalArgumentException(
                options.biometricModality.name + " is not " +
                        "available in this version"
            )
        }
        // Timing starts after validation, so the logged duration covers colour conversion plus
        // extraction.
        val beginTime = System.currentTimeMillis()
        val finalImage: IImage
        // A non-Y8 image is rebuilt with the same geometry, given the caller's buffer, converted
        // natively to Y8, and rewrapped as a MorphoImage carrying the requested location and
        // modality. A Y8 image is used as is.
        if (image.colorSpace != ColorSpace.Y8) {
            val cloned: Image =
                CaptureUtils.createImage(
                    image.colorSpace,
                    image.width.toInt(),
                    image.height.toInt(),
                    image.stride,
                    image.resolution
                )
            cloned.buffer = image.buffer
            val conversion = MorphoImageConvert.RAWToRAW(
                CaptureUtils.toNativeImage(cloned),
                CaptureUtils.toMicColorSpace(ColorSpace.Y8)
            )
            val converted = CaptureUtils.fromNativeImage(conversion)
            finalImage =
                MorphoImage(
                    options.biometricLocation,
                    options.biometricModality,
                    converted.buffer,
                    converted.stride(),
                    converted.width(),
                    converted.height(),
                    converted.colorSpace(),
                    converted.resolutionDPI()
                )
        } else {
            finalImage = image
        }
        // The engine image is always declared monochrome, which relies on finalImage being Y8 by
        // this point.
        val srcImage: com.jalravik.rt.MorphoLite.Image = com.jalravik.rt.MorphoLite.Image.create(
            com.jalravik.rt.MorphoLite.Image.HLColorSpace.HL_Mono,
            finalImage.width,
            finalImage.height,
            finalImage.resolution,
            finalImage.buffer
        )
        // First image source is the camera, second one an identity document
        val source = when (image.source.ordinal) {
            0 -> {
                TemplateSource.CAMERA
            }
            1 -> {
                TemplateSource.ID_DOCUMENT
            }
            else -> {
                TemplateSource.UNKNOWN
            }
        }
        // The empty else branch is unreachable in practice, because every modality other than face
        // and friction ridge was rejected above.
        when (options.biometricModality) {
            BiometricModality.FRICTION_RIDGE -> {
                // Each minutiae template keeps the requested location, takes its modality from the
                // engine's biometry value, and is tagged with the format configured in settings.
                val finger_templates =
                    minutiaeExtractor!!.extract(srcImage, settings.fingerprintTemplate.valueURT)
                for (finger_template in finger_templates) {
                    val template =
                        MorphoFingerTemplate(options.biometricLocation,
                            BiometricModality.getEnum(finger_template.biometry),
                            finger_template.templateBuffer)
                    template.setFormat(settings.fingerprintTemplate)
                    template.setSource(source)
                    templates.add(template)
                }
            }
            BiometricModality.FACE -> {
                val face_templates =
                    faceExtractor!!.extract(options.biometricLocation.biometricValue, srcImage)
                for (face_template in face_templates) {
                    var finalTemplate = face_template
                    // A new converter is created for each template and deleted in finally even if
                    // compression throws; a result that is not a FaceTemplate aborts the whole
                    // call.
                    if (matcherConfiguration.templateCompressionEnabled) {
                        var converter: TemplateConverter? = null
                        try {
                            converter = morphoLite.createConverter()
                            if (finalTemplate is FaceTemplate) {
                                finalTemplate = converter.compress(finalTemplate)
                            } else {
                                throw IllegalArgumentException("Template is not an instance of FaceTemplate")
                            }
                        } finally {
                            if (converter != null) {
                                converter.delete()
                            }
                        }
                    }
                    val template =
                        MorphoFaceTemplate(options.biometricLocation,
                            BiometricModality.getEnum(finalTemplate.biometry),
                            finalTemplate.templateBuffer)
                    // Face templates are tagged MOC whether or not they were compressed.
                    template.setFormat(MorphoFaceTemplateFormat.MOC)
                    template.setSource(source)
                    templates.add(template)
                }
            }
            else -> {
            }
        }
        val endTime = System.currentTimeMillis()
        // The encoding event records the modality, the elapsed milliseconds and the init block
        // names.
        val event: CaptureEvent = CaptureEvent(EventType.ENCODING,
            Encoding(0, options.biometricModality, endTime - beginTime, initBlockNames))
        if (LoggingManager.enabled) {
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
        return templates
    }

    /**
     * Performs an 1:N biometric comparison or identification between a [IBiometricCandidate]
     * and a list of [IBiometricReference]
     *
     * @param options             Options indicating the search level of the comparison.
     * @param biometricCandidate  [IBiometricCandidate] to be identify from a list of `biometricReferences`.
     * @param biometricReferences A list of [IBiometricReference] non empty, in which the identification will be made.
     * @return An [IIdentificationResult] that contains the candidates of the identification.
     * @throws IllegalArgumentException - if an invalid argument is found, for instance, a
     * null biometricReference, a null biometricReference list, an empty biometricReference
     * list or their
     * biometricModality attributes are different.
     * @throws NoSuchElementException   - If no match could be computed.
     */
    @Throws(Exception::class)
    override fun identify(
        options: IIdentificationOptions,
        biometricCandidate: IBiometricCandidate?,
        biometricReferences: List<IBiometricReference>?
    ): IIdentificationResult {
        // As in authenticate, argument errors are thrown before the timer starts, so no analytics
        // event is logged for them.
        if (biometricCandidate == null) {
            throw IllegalArgumentException("biometricCandidate can't be null")
        }
        if (biometricReferences == null || biometricReferences.isEmpty()) {
            throw IllegalArgumentException("biometricReferences can't be null or empty")
        }
        // Only the first reference's modality is compared with the candidate's.
        if (biometricCandidate?.biometricModality != biometricReferences!![0]?.biometricModality) {
            throw IllegalArgumentException("Biometric modality must be the same in the biometricReference and biometricCandidate")
        }
        // One counter per call, so overlapping calls do not share a start time.
        val sessionTimer = DurationCounter()
        sessionTimer.start()
        val returned =
            IdentificationResult()
        var matcher: Matcher? = null
        var result = Result.FAILURE

        try {
            matcher = morphoLite.createMatcher(64)
            // Capacity is the reference count plus one for the candidate; for example, 3
            // references give a base of 4.
            matcher.setBaseNbMaxUsers((biometricReferences.size + 1).toLong())
            var notImplemented = false
            when (biometricCandidate?.biometricModality) {
                BiometricModality.FACE -> if (morphoLite.hasFace()) matcher.createSubBase(
                    BiometricModality.FACE.biometricModality
                ) else notImplemented = true
                BiometricModality.FRICTION_RIDGE -> if (morphoLite.hasFinger()) matcher.createSubBase(
                    BiometricModality.FRICTION_RIDGE.biometricModality
                ) else {
                    notImplemented = true
                }
                else -> notImplemented = true
            }
            if (notImplemented) {
                throw IllegalArgumentException(
                    biometricCandidate.biometricModality.name + " is not " +
                            "available in this version"
                )
            }
            // The candidate is built but not inserted; only the references enter the base, under
            // their UUID strings, which come back as pins in the result.
            val candidate =
                buildItem("CANDIDATE_TEMPLATE", biometricCandidate?.biometricModality, biometricCandidate?.templates)
            val refs: MutableList<Item> =
                ArrayList()
            (0 until biometricReferences.size).forEach {
                val ref: Item = buildItem(
                    biometricReferences?.get(it)?.userUUID.toString(),
                    biometricReferences?.get(it)?.biometricModality,
                    biometricReferences?.get(it)?.templates
                )
                refs.add(ref)
            }
            val stats = Stats()
            // Each reference is projected and inserted, then the candidate is searched against
            // them with a Stats object. Any failure during insertion or search is replaced by
            // NoSuchElementException. The finally block removes every reference by pin and ignores
            // MorphoLiteException, so a reference that never got inserted does not stop the others
            // from being removed.
            val identificationResult: MatchingResult? = try {
                (0 until refs.size).forEach {refs[it]?.let { matcher.insertItem(matcher.projectItem(it)) }}
                matcher.identify(candidate, 0, stats)
            } catch (e: Exception) {
                throw NoSuchElementException("Unable to find a match")
            } finally {
                (0 until refs.size).forEach {
                    try {
                        matcher.removeItem(refs[it]?.pin)
                    } catch (ignore: MorphoLiteException) {
                    }
                }
            }
            // Each matched pin is parsed back into a UUID and paired with its score, in the order
            // the engine returns them. A null result leaves identificationResults unset.
            identificationResult?.let {
                val results: MutableList<IIdentificationCandidate> =
                    ArrayList()
                for (can in it.candidates) {
                    results.add(
                        IdentificationCandidate(
                            UUID.fromString(can.pin),
                            can.score
                        )
                    )
                }
                returned.identificationResults = results
            }
            // Reached only when nothing above threw, so the finally block logs SUCCESS exactly for
            // completed searches, including ones that found no candidates.
            result = Result.SUCCESS
        } finally {
            if (matcher != null) {
                matcher.delete()
            }
            sessionTimer.stop()
            // Logged with Result.FAILURE after a NoSuchElementException, with the results of the
            // empty IdentificationResult.
            val captureEvent: CaptureEvent = CaptureEventFactory.identificationEvent(returned.identificationResults,
                result, sessionTimer.elapsedTime(), biometricCandidate.biometricModality, initBlockNames)
            if (LoggingManager.enabled) {
                LoggingManager.logger.setParameter(captureEvent.eventType.eventName, captureEvent.data)
            }
        }
        // Returned after the finally block has deleted the matcher and logged the event.
        return returned
    }

    /**
     * Declared inner so that it can reach dataCollector; the engine hands it scenario bytes, which
     * are appended to the collector's matcher logs.
     */
    private inner class ScenarioRecorder : ScenarioListener {
        override fun record(data: ByteArray) {
            dataCollector.updateMatcherLogs(data)
        }
    }

    /**
     * Builds an engine Item with the given id, one registration at index 0 and one biometric set
     * at index 0 for the modality. Each template is added under its location value; finger
     * templates also carry the format from settings. Any other modality gives a null set, so no
     * template is added and the item is returned without biometric data. A null template list
     * throws NullPointerException.
     */
    private fun buildItem(itemId: String?, modality: BiometricModality?, templates: List<IMorphoTemplate>?): Item {
        val item = Item(itemId)
        val registration = item.addRegistration(0)
        val biometricSet = when (modality) {
            BiometricModality.FACE -> registration.addFaceSet(0)
            BiometricModality.FRICTION_RIDGE -> registration.addFingerSet(0)
            else -> null
        }
        templates!!.forEach {
            when (biometricSet) {
                is FaceSet ->
                    biometricSet.add(it.biometricLocation.biometricValue).template
                        .set(it.buffer)

                is FingerSet ->
                    biometricSet.add(it.biometricLocation.biometricValue).template
                        .set(it.buffer, settings.fingerprintTemplate.valueURT)

                is IrisSet ->
                    biometricSet.add(it.biometricLocation.biometricValue).template
                        .set(it.buffer)
            }
        }
        return item
    }

    /**
     * Lists the plugin names under feature_configuration and keeps those containing "initBlock"
     * (case-sensitive). The names are used only as labels in analytics events.
     */
    private fun loadInitBlockNames() {
        val assetPluginLoader = AssetPluginLoader(context)
        val availablePluginNames = assetPluginLoader.listAvailablePlugins("feature_configuration")

        val paths = ArrayList(availablePluginNames)
        for (path in paths) {
            if (path.contains("initBlock")) {
                initBlockNames.add(path)
            }
        }
    }

    /**
     * Perform a 1:1 biometric comparison or authentication between a [IBiometricCandidate]
     * and a single [IBiometricReference] asynchronously.
     *
     * @param authenticationOptions Options indicating the security level of the comparison.
     * @param biometricCandidate  [IBiometricCandidate] to be authenticated.
     * @param biometricReference  [IBiometricReference] against which the authentication will be made.
     * @param callbacks       Callbacks on which the authentication result
     * will be notified.
     * @throws  IllegalArgumentException - if an invalid argument is found.
     */
    override fun authenticate(
        authenticationOptions: IAuthenticationOptions,
        biometricCandidate: IBiometricCandidate?,
        biometricReference: IBiometricReference?,
        callbacks: BioMatcherAsyncCallbacks<IAuthenticationResult>?
    ) {
        // Only the callbacks are checked on the calling thread. Every other argument is validated
        // by the synchronous authenticate when the task runs.
        if (callbacks == null) {
            throw java.lang.IllegalArgumentException("callbacks may not be null")
        }
        // serviceCall delegates through this@BioMatcherHandler to the synchronous overload, so
        // validation, matcher cleanup and analytics logging are identical.
        val task: AsyncTask<Void, Void, BioMatcherAsyncTask.AsyncTaskResult<IAuthenticationResult>> =
            object : BioMatcherAsyncTask<IAuthenticationResult>(callbacks) {
                override fun serviceCall(): IAuthenticationResult {
                    return this@BioMatcherHandler.authenticate(authenticationOptions, biometricCandidate, biometricReference)
                }
            }
        // From API 11 on, tasks go to the thread-pool executor, so several calls may run at once
        // against the shared engine; older releases use plain execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            task.execute()
        }
    }

    /**
     * Extracts the biometrics from a [IImage] asynchronously.and returns it into one or
     * more [IMorphoTemplate] objects. The [DetectBiometricsOptions] `detectBiometricsOptions`
     * parameter establish which kind of biometric must be detected and from which side of
     * the body.
     *
     * @param detectBiometricsOptions  Information about the biometric that should be detected.
     * @param image The image with the biometric to convert.
     * @param callbacks A callback to return the result back.
     * @throws IllegalArgumentException - if an invalid argument is found.
     */
    override fun detectBiometric(
        detectBiometricsOptions: DetectBiometricsOptions,
        image: IImage?,
        callbacks: BioMatcherAsyncCallbacks<List<IMorphoTemplate>>?
    ) {
        // As with authenticate, only the callbacks are checked here; image and option errors come
        // from the synchronous detectBiometric inside the task.
        if (callbacks == null) {
            throw java.lang.IllegalArgumentException("callbacks may not be null")
        }
        // The task's serviceCall runs the synchronous extraction, including conversion,
        // compression and the encoding event.
        val task: AsyncTask<Void, Void, BioMatcherAsyncTask.AsyncTaskResult<List<IMorphoTemplate>>> =
            object : BioMatcherAsyncTask<List<IMorphoTemplate>>(callbacks) {
                override fun serviceCall(): List<IMorphoTemplate> {
                    return this@BioMatcherHandler.detectBiometric(detectBiometricsOptions, image)
                }
            }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            task.execute()
        }
    }

    /**
     * Performs an 1:N biometrics identification between a [IBiometricCandidate]
     * and a list of [IBiometricReference] asynchronously.
     *
     * @param identificationOptions Options indicating the search level of the comparison.
     * @param biometricCandidate  [IBiometricCandidate] to be identify from a list of `biometricReference`.
     * @param biometricReferences A list of [IBiometricReference] in which the identification will be made.
     * @param callbacks       Callbacks on which the identification results
     * will be notified.
     * @throws IllegalArgumentException - if an invalid argument is found.
     */
    override fun identify(
        identificationOptions: IIdentificationOptions,
        biometricCandidate: IBiometricCandidate?,
        biometricReferences: List<IBiometricReference>?,
        callbacks: BioMatcherAsyncCallbacks<IIdentificationResult>?
    ) {
        // Only the callbacks are checked here; null or empty references and modality mismatches
        // are caught by the synchronous identify when the task runs.
        if (callbacks == null) {
            throw java.lang.IllegalArgumentException("callbacks may not be null")
        }
        // Delegates to the synchronous identify, so reference insertion, removal and matcher
        // deletion happen on the background thread.
        val task: AsyncTask<Void, Void, BioMatcherAsyncTask.AsyncTaskResult<IIdentificationResult>> =
            object : BioMatcherAsyncTask<IIdentificationResult>(callbacks) {
                override fun serviceCall(): IIdentificationResult {
                    return this@BioMatcherHandler.identify(identificationOptions, biometricCandidate, biometricReferences)
                }
            }
        // The same executor choice as the other callback overloads, so identification tasks may
        // overlap with authentication and extraction tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            task.execute()
        }
    }
}
