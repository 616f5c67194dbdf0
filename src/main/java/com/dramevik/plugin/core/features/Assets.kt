/*
 * Maps a plugin file name from the configuration directory to a short plugin identifier, by first
 * matching it to a ValidPluginNames entry.
 */
package com.dramevik.plugin.core.features

import com.dramevik.plugin.core.features.validators.ValidPluginNames

object Assets {
    /**
     * The directory that the loaders list for plugin files and put in front of each file name to
     * form its path.
     */
    internal const val PLUGIN_CONFIGURATION_PATH = "feature_configuration"

    fun datFileNameToPluginName(datFileName: String): String {
        // first throws NoSuchElementException when no entry's pluginName equals datFileName, so
        // unknown names never reach the mapping below.
        val validPluginName = ValidPluginNames.values().first {
            it.pluginName == datFileName
        }

        // The when covers every enum entry, so adding a ValidPluginNames entry needs a new branch
        // here.
        return when (validPluginName) {
            ValidPluginNames.FACE -> "face"
            ValidPluginNames.FACE_NORMAL -> "faceNormal"
            ValidPluginNames.FACE_LITE -> "faceLite"
            ValidPluginNames.FACE_CR2DMATCHING -> "faceCr2dMatching"
            ValidPluginNames.FINGER -> "finger"
            ValidPluginNames.DOC -> "doc"
            ValidPluginNames.MRZ -> "mrz"
            ValidPluginNames.BARCODE -> "barcode"
            ValidPluginNames.ALGORITHM_F5_0_VID81 -> "algorithm_F5_0_VID81"
            ValidPluginNames.ALGORITHM_F5_4_LOW75 -> "algorithm_F5_4_LOW75"
            ValidPluginNames.ALGORITHM_F6_0_IDD80 -> "algorithm_F6_0_IDD80"
            ValidPluginNames.ALGORITHM_FINGERV9 -> "algorithm_fingerV9"
        }
    }
}
