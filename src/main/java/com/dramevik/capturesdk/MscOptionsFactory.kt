/*
 * Translates a public capture-options object into an MscCaptureOptions for the MSC engine. create
 * dispatches on whether the options are face, finger or document options. Each branch loads the
 * feature buffers from the plugin loader, then picks an app, a preset and a sub-preset through
 * exhaustive when expressions. It then builds parameter lists from buildCommonParameters and, for
 * faces only, buildFaceParameters. The factory keeps no state, but within the face branch the
 * sub-preset must be chosen before the face parameters are built.
 */
package com.dramevik.capturesdk

import android.util.Log
import com.dramevik.plugin.core.features.PluginLoader
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode
import com.dramevik.plugin.core.features.configuration.face.FeatureConfigurator
import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.datConfiguration.ConfigurationPluginConverter
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.App
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.MscLogLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.MscOverlay
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Preset
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.SubPreset
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FaceLivenessSecurityLevel
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness.FingerLiveness
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions
import morpho.urt.msc.models.RTBuffer

/**
 * Each call to create or createDocumentOptions loads the feature buffers again through the plugin
 * loader; nothing is cached between calls.
 */
internal object MscOptionsFactory {

  @JvmStatic
  fun create(captureOptions: ICaptureOptions, pluginLoader: PluginLoader): MscCaptureOptions {
    return when (captureOptions) {
      is IFaceCaptureOptions -> {
        // Feature buffers are loaded before any mapping, so a failure while loading plugins ends
        // the build whatever liveness was requested.
        val featuresData = loadFeatureBuffers(pluginLoader)
        // NO_LIVENESS means no liveness; LOW and MEDIUM get their own sub-presets, while HIGH and every
        // VERY_HIGH variant share the HIGH one, and the granularity parameter tells the variants
        // apart.
        val subPreset = when (captureOptions.liveness) {
          // The liveness kind picks the sub-preset family (MEDIUM to LIVENESS, HIGH to
          // CHALLENGE_CR2D, PASSIVE to PASSIVE_LIVENESS) and the security level picks LOW, MEDIUM
          // or HIGH within it; for example PASSIVE with VERY_HIGH3 gives
          // MSC_SUBPRESET_PASSIVE_LIVENESS_HIGH. With no else branch, a new FaceLiveness or
          // FaceLivenessSecurityLevel constant stops compilation until it is mapped here.
          FaceLiveness.NO_LIVENESS -> SubPreset.MSC_SUBPRESET_ACCURACY
          FaceLiveness.MEDIUM -> when (captureOptions.faceLivenessSecurityLevel) {
            FaceLivenessSecurityLevel.LOW -> SubPreset.MSC_SUBPRESET_LIVENESS_LOW
            FaceLivenessSecurityLevel.MEDIUM -> SubPreset.MSC_SUBPRESET_LIVENESS_MEDIUM
            FaceLivenessSecurityLevel.HIGH,
            FaceLivenessSecurityLevel.VERY_HIGH,
            FaceLivenessSecurityLevel.VERY_HIGH2,
            FaceLivenessSecurityLevel.VERY_HIGH3,
            FaceLivenessSecurityLevel.VERY_HIGH4,
            FaceLivenessSecurityLevel.VERY_HIGH5,
            FaceLivenessSecurityLevel.VERY_HIGH6,
            FaceLivenessSecurityLevel.VERY_HIGH7,
            FaceLivenessSecurityLevel.VERY_HIGH8 -> SubPreset.MSC_SUBPRESET_LIVENESS_HIGH
          }

          FaceLiveness.HIGH -> when (captureOptions.faceLivenessSecurityLevel) {
            FaceLivenessSecurityLevel.LOW -> SubPreset.MSC_SUBPRESET_CHALLENGE_CR2D_LOW
            FaceLivenessSecurityLevel.MEDIUM -> SubPreset.MSC_SUBPRESET_CHALLENGE_CR2D_MEDIUM
            FaceLivenessSecurityLevel.HIGH,
            FaceLivenessSecurityLevel.VERY_HIGH,
            FaceLivenessSecurityLevel.VERY_HIGH2,
            FaceLivenessSecurityLevel.VERY_HIGH3,
            FaceLivenessSecurityLevel.VERY_HIGH4,
            FaceLivenessSecurityLevel.VERY_HIGH5,
            FaceLivenessSecurityLevel.VERY_HIGH6,
            FaceLivenessSecurityLevel.VERY_HIGH7,
            FaceLivenessSecurityLevel.VERY_HIGH8 -> SubPreset.MSC_SUBPRESET_CHALLENGE_CR2D_HIGH
          }

          FaceLiveness.PASSIVE -> when (captureOptions.faceLivenessSecurityLevel) {
            FaceLivenessSecurityLevel.LOW -> SubPreset.MSC_SUBPRESET_PASSIVE_LIVENESS_LOW
            FaceLivenessSecurityLevel.MEDIUM -> SubPreset.MSC_SUBPRESET_PASSIVE_LIVENESS_MEDIUM
            FaceLivenessSecurityLevel.HIGH,
            FaceLivenessSecurityLevel.VERY_HIGH,
            FaceLivenessSecurityLevel.VERY_HIGH2,
            FaceLivenessSecurityLevel.VERY_HIGH3,
            FaceLivenessSecurityLevel.VERY_HIGH4,
            FaceLivenessSecurityLevel.VERY_HIGH5,
            FaceLivenessSecurityLevel.VERY_HIGH6,
            FaceLivenessSecurityLevel.VERY_HIGH7,
            FaceLivenessSecurityLevel.VERY_HIGH8 -> SubPreset.MSC_SUBPRESET_PASSIVE_LIVENESS_HIGH
          }
        }
        // The sub-preset is passed in because buildFaceParameters adds the granularity entry only
        // for the three HIGH sub-presets; the configurator supplies the artefacts flag.
        val parameters = buildFaceParameters(
          subPreset,
          captureOptions,
          pluginLoader.configurator(),
        )
        val app = App.MSC_APP_FACE
        // Camera, torch and face overlay entries go into cameraParameters, while the face-specific
        // entries go into captureParameters.
        val commonParameters = buildCommonParameters(app, captureOptions)
        // The face path always uses MSC_PRESET_TRACK; only the sub-preset varies with liveness.
        MscCaptureOptions(
          app = app,
          preset = Preset.MSC_PRESET_TRACK,
          subPreset = subPreset,
          logLevel = captureOptions.logLevel.toMscLogLevel(),
          featuresData = featuresData,
          captureParameters = parameters,
          cameraParameters = commonParameters,
        )
      }

      is IFingerCaptureOptions -> {
        val featuresData = loadFeatureBuffers(pluginLoader)
        val app = App.MSC_APP_FP
        // Finger options get only the common camera, torch and fingerprint overlay entries as
        // camera parameters, and captureParameters stays at its empty default.
        val parameters = buildCommonParameters(app, captureOptions)
        // Authentication modes select AUTHENT; every other finger mode uses TRACK.
        val preset = when (captureOptions.bioCaptureMode) {
          BioCaptureMode.FINGERPRINT_RIGHT_HAND -> Preset.MSC_PRESET_TRACK
          BioCaptureMode.ONE_FINGER -> Preset.MSC_PRESET_TRACK
          BioCaptureMode.FINGERPRINT_RIGHT_HAND_AUTHENTICATION -> Preset.MSC_PRESET_AUTHENT
          BioCaptureMode.AUTHENTICATION -> Preset.MSC_PRESET_AUTHENT
          BioCaptureMode.FINGERPRINT_LEFT_HAND -> Preset.MSC_PRESET_TRACK
          BioCaptureMode.FOUR_FINGERS -> Preset.MSC_PRESET_TRACK
          BioCaptureMode.FINGERPRINT_LEFT_HAND_AUTHENTICATION -> Preset.MSC_PRESET_AUTHENT
        }
        // Each FingerLiveness level maps to one LOCAL sub-preset, for example VERY_LOW gives
        // MSC_SUBPRESET_LOCAL_LIVENESS_VERYLOW; this choice is independent of the preset above, so
        // any capture mode combines with any liveness level.
        val subPreset = when (captureOptions.liveness) {
          FingerLiveness.NO_LIVENESS -> SubPreset.MSC_SUBPRESET_LOCAL
          FingerLiveness.VERY_LOW -> SubPreset.MSC_SUBPRESET_LOCAL_LIVENESS_VERYLOW
          FingerLiveness.LOW -> SubPreset.MSC_SUBPRESET_LOCAL_LIVENESS_LOW
          FingerLiveness.MEDIUM -> SubPreset.MSC_SUBPRESET_LOCAL_LIVENESS_MEDIUM
        }
        MscCaptureOptions(
          app = app,
          preset = preset,
          subPreset = subPreset,
          logLevel = captureOptions.logLevel.toMscLogLevel(),
          featuresData = featuresData,
          cameraParameters = parameters,
        )
      }

      is IDocumentCaptureOptions -> {
        // Document options go through createDocumentOptions, which callers can also use directly
        // when they already hold document options.
        createDocumentOptions(captureOptions, pluginLoader)
      }

      else -> throw IllegalArgumentException("Options not supported")
    }
  }

  @JvmStatic
  fun createDocumentOptions(
    captureOptions: IDocumentCaptureOptions,
    pluginLoader: PluginLoader,
  ): MscCaptureOptions {
    val featuresData = loadFeatureBuffers(pluginLoader)
    // Only READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM selects the MRZ app; READ_MRZ itself uses the
    // document app, and the three QR_CODE modes use the barcode app.
    val app = when (captureOptions.documentCaptureMode) {
      DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM -> App.MSC_APP_MRZ
      DocumentCaptureMode.READ_MRZ -> App.MSC_APP_DOC
      DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM -> App.MSC_APP_DOC
      DocumentCaptureMode.QR_CODE -> App.MSC_APP_BARCODE
      DocumentCaptureMode.QR_CODE_PDF_417 -> App.MSC_APP_BARCODE
      DocumentCaptureMode.QR_CODE_PDF_417_STILL -> App.MSC_APP_BARCODE
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1 -> App.MSC_APP_DOC
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1 -> App.MSC_APP_DOC
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID -> App.MSC_APP_DOC
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4 -> App.MSC_APP_DOC
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> App.MSC_APP_DOC
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4 -> App.MSC_APP_DOC
    }
    // Built after the app is known because the overlay entry depends on it.
    val cameraParameters = buildCommonParameters(app, captureOptions)
    // The three QR_CODE modes use MSC_PRESET_CODE; every other mode uses TRACK.
    val preset = when (captureOptions.documentCaptureMode) {
      DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.READ_MRZ -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.QR_CODE -> Preset.MSC_PRESET_CODE
      DocumentCaptureMode.QR_CODE_PDF_417 -> Preset.MSC_PRESET_CODE
      DocumentCaptureMode.QR_CODE_PDF_417_STILL -> Preset.MSC_PRESET_CODE
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1 -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1 -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4 -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> Preset.MSC_PRESET_TRACK
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4 -> Preset.MSC_PRESET_TRACK
    }
    val subPreset = when (captureOptions.documentCaptureMode) {
      DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_STILL_MEDIUM -> SubPreset.MSC_SUBPRESET_MRZ_STILL_MEDIUM
      DocumentCaptureMode.READ_MRZ -> SubPreset.MSC_SUBPRESET_MRZ_MEDIUM
      DocumentCaptureMode.READ_MRZ_DOCUMENT_IMAGE_MEDIUM -> SubPreset.MSC_SUBPRESET_DEFAULT
      DocumentCaptureMode.QR_CODE -> SubPreset.MSC_SUBPRESET_QRCODE
      DocumentCaptureMode.QR_CODE_PDF_417 -> SubPreset.MSC_SUBPRESET_PDF417
      DocumentCaptureMode.QR_CODE_PDF_417_STILL -> SubPreset.MSC_SUBPRESET_PDF417_STILL
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID1 -> SubPreset.MSC_SUBPRESET_VERYLOW_ID1
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_BARCODE_VERY_LOW_ID1 -> SubPreset.MSC_SUBPRESET_BARCODE_ID1
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_ID -> SubPreset.MSC_SUBPRESET_MRZ_MEDIUM_VERYLOW_ID
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_MRZ_MEDIUM_VERYLOW_A4 -> SubPreset.MSC_SUBPRESET_MRZ_MEDIUM_VERYLOW_A4
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_ID -> SubPreset.MSC_SUBPRESET_VERYLOW_ID
      DocumentCaptureMode.CAPTURE_DOCUMENT_IMAGE_VERY_LOW_A4 -> SubPreset.MSC_SUBPRESET_VERYLOW_A4
    }
    // Document options, like finger options, leave captureParameters empty.
    return MscCaptureOptions(
      app = app,
      preset = preset,
      subPreset = subPreset,
      logLevel = captureOptions.logLevel.toMscLogLevel(),
      featuresData = featuresData,
      cameraParameters = cameraParameters,
    )
  }

  /**
   * Builds the camera-level entries shared by all three paths: camera first, then torch, then an
   * overlay entry. The overlay entry's key is the app's overlay mscValue and its value is
   * options.overlay.mscValue. For example, MSC_APP_FP yields three entries, while MSC_APP_BARCODE
   * falls to the else branch and yields only two.
   */
  fun buildCommonParameters(
    app: App,
    options: ICaptureOptions,
  ): List<KeyValueItem> {
    val overlay = when (app) {
      App.MSC_APP_FACE -> MscOverlay.MSC_OVERLAY_FACE
      App.MSC_APP_FP -> MscOverlay.MSC_OVERLAY_FP
      App.MSC_APP_MRZ -> MscOverlay.MSC_OVERLAY_MRZ
      App.MSC_APP_DOC -> MscOverlay.MSC_OVERLAY_DOC
      // other apps set no overlay parameter
      else -> null
    }
    // defaults
    val commonParams = arrayListOf<KeyValueItem>()
    // camera parameter
    commonParams += IntegerValue(
      197377,
      options.camera.mscValue,
    )
    // torch parameter
    commonParams += IntegerValue(197378, options.torch.mscValue)
    // The safe call skips the overlay entry when the app has no overlay; the overlay's own
    // mscValue serves as the key, not as the value.
    overlay?.mscValue?.let {
      commonParams += IntegerValue(it, options.overlay.mscValue)
    }
    return commonParams
  }

  /**
   * Builds face-only entries: always the artefacts flag as 1 or 0 from the face configuration,
   * then a granularity entry for the three HIGH sub-presets when the security level is in the
   * VERY_HIGH family. A plain HIGH level on those sub-presets adds nothing more, so the list holds
   * just the one entry.
   */
  fun buildFaceParameters(
    subPreset: SubPreset,
    options: IFaceCaptureOptions,
    configurator: FeatureConfigurator,
  ): List<KeyValueItem> {
    val parameters = arrayListOf<KeyValueItem>()
    // Enable artefacts detection if enabled in configuration plugin
    val artefactsEnabled =
      configurator.faceConfiguration().artefactsEnabled
    parameters += IntegerValue(208953, if (artefactsEnabled) 1 else 0)
    when (subPreset) {
      SubPreset.MSC_SUBPRESET_LIVENESS_HIGH,
      SubPreset.MSC_SUBPRESET_CHALLENGE_CR2D_HIGH,
      SubPreset.MSC_SUBPRESET_PASSIVE_LIVENESS_HIGH,
      -> {
        // The name check matches VERY_HIGH and VERY_HIGH2 through VERY_HIGH8 but not HIGH, since
        // the string HIGH does not contain VERY_HIGH.
        if (options.faceLivenessSecurityLevel.name.contains(FaceLivenessSecurityLevel.VERY_HIGH.name)) {
          // granularity follows the declaration order of the VERY_HIGH levels
          val granularity = when (options.faceLivenessSecurityLevel.ordinal) {
            // Granularity is the ordinal minus two, so ordinal 3 gives 1 and ordinal 10 gives 8.
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            8 -> 6
            9 -> 7
            10 -> 8
            else -> Log.d(
              "MscOptionsFactory",
              "Granularity parameter can be only generated for modes more secure than HIGH",
            )
          }
          // granularity parameter
          parameters += IntegerValue(208958, granularity)
        }
      }

      // no parameters defined for other sub-presets
      else -> Unit
    }
    return parameters
  }

  /**
   * Maps each named LogLevel to the MscLogLevel of the same name; any other level turns MSC
   * logging off with DISABLE.
   */
  fun LogLevel.toMscLogLevel(): MscLogLevel {
    return when (this) {
      LogLevel.DEBUG -> MscLogLevel.DEBUG
      LogLevel.INFO -> MscLogLevel.INFO
      LogLevel.WARNING -> MscLogLevel.WARNING
      LogLevel.ERROR -> MscLogLevel.ERROR
      else -> MscLogLevel.DISABLE
    }
  }

  /**
   * Runs the plugin loader with a ConfigurationPluginConverter and casts every result to RTBuffer.
   * A result of another type throws ClassCastException, and no results give an empty array.
   */
  fun loadFeatureBuffers(loader: PluginLoader): Array<RTBuffer> {
    return loader.loadPlugins(ConfigurationPluginConverter()).map { it as RTBuffer }.toTypedArray()
  }
}
