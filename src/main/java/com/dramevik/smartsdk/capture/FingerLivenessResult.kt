package com.dramevik.smartsdk.capture

enum class FingerLivenessResult {
    /**
     * Finger is alive.
     */
    LIVE,

    /**
     * Finger is fake.
     */
    FAKE,

    /**
     * No liveness decision was made.
     */
    NO_DECISION;

    /**
     * Translates the liveness result to its analytics status text.
     */
    fun toAnalyticsStatus(): String {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        return when (this) {
            LIVE -> STATUS_LIVE
            NO_DECISION -> STATUS_NO_DECISION
            // FAKE maps to the NOT_LIVE text.
            FAKE -> STATUS_NOT_LIVE
        }
    }


    companion object {
        const val STATUS_LIVE = "LIVENESS_STATUS_LIVE"
        const val STATUS_NO_DECISION = "LIVENESS_STATUS_NO_DECISION"
        const val STATUS_NOT_LIVE = "LIVENESS_STATUS_NOT_LIVE"

        /**
         * Creates [FingerLivenessResult] from an MSC liveness status value.
         */
        public fun fromCode(livenessStatus: Int): FingerLivenessResult {
            // Only 0, 1 and 2 are accepted; any other value, negatives included, throws
            // IllegalArgumentException.
            return when (livenessStatus) {
                0 -> NO_DECISION
                1 -> LIVE
                2 -> FAKE
                else -> throw IllegalArgumentException("$livenessStatus MSC liveness is not supported")
            }
        }
    }
}
