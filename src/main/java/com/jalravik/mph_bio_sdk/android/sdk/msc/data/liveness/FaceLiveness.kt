package com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness

/**
 * Level of liveness.
 */
enum class FaceLiveness : Liveness {
    /**
     * Liveness check disabled.
     */
    NO_LIVENESS,
    /**
     * Medium liveness check.
     */
    MEDIUM,

    /**
     * High liveness check.
     */
    HIGH,

    /**
     * Passive face liveness check.
     */
    PASSIVE
}
