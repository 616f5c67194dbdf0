/*
 * Maps each constant to the plugin file name that PluginVariant lists and that validators and
 * FeatureConfigurator compare against.
 */
package com.dramevik.plugin.core.features.validators

/**
 * Enum describing names of given plugins
 * @param pluginName `String`
 */
enum class ValidPluginNames(val pluginName: String) {
    FACE("FACE.dat"),

    FACE_NORMAL("FACE_INIT_NORMAL.dat"),

    FACE_LITE("FACE_INIT_MOBILE.dat"),

    FACE_CR2DMATCHING("FACE_INIT_CR2DMATCHING.dat"),

    FINGER("FINGER.dat"),

    DOC("DOC.dat"),

    MRZ("MRZ.dat"),

    BARCODE("BARCODE.dat"),

    /**
     * Every initBlock_ name here counts toward the one-initBlock limit in PluginVariantValidator.
     */
    ALGORITHM_F5_0_VID81("initBlock_STANDARD_FACE_F5_0_VID81.dat"),

    ALGORITHM_F5_4_LOW75("initBlock_STANDARD_FACE_F5_4_LOW75.dat"),

    ALGORITHM_F6_0_IDD80("initBlock_STANDARD_FACE_F6_0_IDD80.dat"),

    ALGORITHM_FINGERV9("initBlock_FingerV9.dat")
}
