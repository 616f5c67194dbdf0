/*
 * Groups plugin file names by variant; PluginVariantValidator accepts a name only when it is in
 * the list of the variant it was built with.
 */
package com.dramevik.plugin.core.features.validators

/**
 * Enum describing given plugin variant
 * @param availablePlugins `List<String>` available plugins names from [ValidPluginNames]
 */
enum class PluginVariant(val availablePlugins: List<String>) {
    /**
     * Three of these names contain FACE_INIT_, and a validator throws on the second of them it is
     * asked about.
     */
    FACE(
        listOf(
            ValidPluginNames.FACE.pluginName,
            ValidPluginNames.FACE_CR2DMATCHING.pluginName,
            ValidPluginNames.FACE_LITE.pluginName,
            ValidPluginNames.FACE_NORMAL.pluginName
        )
    ),

    DOCUMENT(
        listOf(
            ValidPluginNames.DOC.pluginName,
            ValidPluginNames.BARCODE.pluginName,
            ValidPluginNames.MRZ.pluginName
        )
    ),

    FINGER(listOf(ValidPluginNames.FINGER.pluginName)),

    /**
     * Empty, so isPluginAllowed returns false for every name under IRIS.
     */
    IRIS(listOf()),

    INIT_BLOCK(
        listOf(
            ValidPluginNames.ALGORITHM_F5_0_VID81.pluginName,
            ValidPluginNames.ALGORITHM_F5_4_LOW75.pluginName,
            ValidPluginNames.ALGORITHM_F6_0_IDD80.pluginName,
            ValidPluginNames.ALGORITHM_FINGERV9.pluginName
        )
    )
}
