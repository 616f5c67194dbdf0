package com.dramevik.capturesdk

import java.util.concurrent.TimeUnit

/**
 * Holds data about capture attempts as a group (counter, id, timeout, index)
 */
class CaptureAttempt(
    var index: Int = 0,
    var startTime: Long = 0L,
    var attemptGroupUuid: String = "",
    var attemptNumber: Int = 1
) {
    /**
     * Fixed at 30 minutes (1,800,000 ms) and not settable through the constructor.
     */
    val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(30)
}
