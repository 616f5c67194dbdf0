package com.jalravik.mph_bio_sdk.android.sdk.msc.data

/**
 * Defines different modes of [Cr2dConfiguration].
 *
 * @property mscValue The value as an integer (used by the capture SDK to set the values).
 */
enum class Cr2dMode
/**
 * Default Constructor.
 *
 * @param mscValue The value as an integer (used by the capture SDK to set the values).
 */
(val mscValue: Int) {
    /**
     * Random viewpoints mode.
     * The person has to follow instruction on the screen to take pictures of his face from
     * multiple viewpoints.
     */
    MSC_FACE_CR2D_MODE_RANDOM(0),

    /**
     * Path viewpoints mode.
     * This mode is used in order to separate the different capture transaction.
     * This is supported by [Cr2dConfigurationPath.pathCount] option.
     */
    MSC_FACE_CR2D_MODE_PATH(1),

    /**
     * Fixed viewpoints mode.
     * SDK always takes pictures of a person from the same amount of viewpoints (set by
     * [Cr2dConfiguration.minImages]).
     */
    MSC_FACE_CR2D_MODE_TARGET_FIXED(2),

    /**
     * Random viewpoints mode.
     *
     * @see Cr2dMode.MSC_FACE_CR2D_MODE_RANDOM
     */
    RANDOM(0),

    /**
     * Path viewpoints mode.
     *
     * @see Cr2dMode.MSC_FACE_CR2D_MODE_PATH
     */
    PATH(1),

    /**
     * Fixed viewpoints mode
     *
     * @see Cr2dMode.MSC_FACE_CR2D_MODE_TARGET_FIXED
     */
    FIXED(2);

}
