package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data

/**
 * Defined the performance mode used for document acquisition and processing.
 * If the parameter is not set by user, the performance mode is LOW.
 */
enum class AcquisitionMode private constructor(private val value: Int) {

    ACQUISITION_LOW_SPEED_HIGH_QUALITY(3),

    ACQUISITION_MEDIUM_SPEED_MEDIUM_QUALITY(2),

    ACQUISITION_HIGH_SPEED_LOW_QUALITY(1),

    /**
     * LOW, MEDIUM and HIGH carry the same values (3, 2, 1) as the ACQUISITION_ constants above.
     */
    LOW(3),

    MEDIUM(2),

    HIGH(1);


    fun getValue(): Int {
        return value
    }
}
