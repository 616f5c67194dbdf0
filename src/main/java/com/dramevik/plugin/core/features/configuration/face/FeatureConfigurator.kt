package com.dramevik.plugin.core.features.configuration.face

import android.util.Log
import com.dramevik.plugin.core.features.validators.ValidPluginNames

/**
 * This class provides verification whether feature can be enabled based on currently used plugins
 */
class FeatureConfigurator {
    /**
     * Both flags only move away from their defaults. processPlugin never resets them, so the
     * result depends on which plugins were processed, not on their order.
     */
    private var templateCompressionEnabled = false
    private var artefactsEnabled = true

    /**
     * Provides configuration for Face Capture
     * @return [FaceCaptureConfiguration] DTO
     */
    fun faceConfiguration(): FaceCaptureConfiguration = FaceCaptureConfiguration(
        artefactsEnabled = artefactsEnabled
    )

    /**
     * Provides configuration for matchers
     * @return [AlgorithmsConfiguration] DTO
     */
    fun matcherConfiguration(): AlgorithmsConfiguration = AlgorithmsConfiguration(
        templateCompressionEnabled = templateCompressionEnabled
    )

    /**
     * Provides feature configuration setup for mandatory plugins and feature impacting plugins
     * @param pluginName `String` Name of the plugin
     */
    fun processPlugin(pluginName: String) {
        // Any other name leaves the configuration unchanged, and processing the same name twice
        // has no further effect.
        when (pluginName) {
            ValidPluginNames.FACE_LITE.pluginName -> {
                Log.i(TAG, "Artefacts feature has been turned off.")
                artefactsEnabled = false
            }
            ValidPluginNames.ALGORITHM_F5_4_LOW75.pluginName -> {
                Log.i(TAG, "Template compression has been turned on")
                templateCompressionEnabled = true
            }
            else -> return
        }
    }

    companion object {
        private const val TAG = "FeatureConfigurator"
    }
}
