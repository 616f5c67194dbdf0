package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.validators.ValidPluginNames

object Assets {
    internal const val PLUGIN_CONFIGURATION_PATH = "feature_configuration"

    fun datFileNameToPluginName(datFileName: String): String {
        // first throws NoSuchElementException when datFileName matches no ValidPluginNames entry.
        val validPluginName = ValidPluginNames.values().first {
            it.pluginName == datFileName
        }

        // This when covers every enum entry, so a new ValidPluginNames entry must be mapped here
        // before this compiles.
        return when (validPluginName) {
            ValidPluginNames.Face -> "face"
            ValidPluginNames.FaceNormal -> "faceNormal"
            ValidPluginNames.FaceLite -> "faceLite"
            ValidPluginNames.FaceCr2dMatching -> "faceCr2dMatching"
            ValidPluginNames.Finger -> "finger"
            ValidPluginNames.Document -> "doc"
            ValidPluginNames.Mrz -> "mrz"
            ValidPluginNames.Barcode -> "barcode"
            ValidPluginNames.FaceF5_0_VID81 -> "algorithm_F5_0_VID81"
            ValidPluginNames.FaceF5_4_LOW75 -> "algorithm_F5_4_LOW75"
            ValidPluginNames.FaceF6_0_IDD80 -> "algorithm_F6_0_IDD80"
            ValidPluginNames.FingerF_9_0 -> "algorithm_fingerV9"
        }
    }
}
