package com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness

/**
 * Anti-Scan Artefacts
 */
enum class Artefacts {
    /**
     * Artifact Detection is enabled.
     */
    ON,

    /**
     * Artifact Detection is disabled
     */
    OFF
}
