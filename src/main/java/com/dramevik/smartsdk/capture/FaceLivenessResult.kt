package com.dramevik.smartsdk.capture

/**
 * Result of the face liveness check.
 */
enum class FaceLivenessResult {
    UNKNOWN,

    /**
     * Face is live.
     */
    LIVE,

    FAKE,

    /**
     * No liveness decision was made.
     */
    NO_DECISION;

    /**
     * Empty companion lets extension functions be declared on FaceLivenessResult.Companion.
     */
    companion object
}
