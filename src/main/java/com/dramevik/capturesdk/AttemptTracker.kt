/*
 * Keeps one CaptureAttempt and decides on each call whether to start a new one with a random group
 * UUID or to raise the current attempt's number.
 */
package com.dramevik.capturesdk

import java.util.Date
import java.util.UUID
import kotlin.math.abs

class AttemptTracker {
    private val creationTime = Date()
    var attempt = CaptureAttempt()

    fun updateAttempt(captureAttemptIndex: Int) {
        val newSdkSession = captureAttemptIndex != attempt.index
        // The stored start time is measured against the tracker's fixed creation time, not the
        // current clock.
        val newTimeGroup = abs(attempt.startTime - creationTime.time) > attempt.timeoutMillis

        attempt = if (newSdkSession || newTimeGroup) {
            CaptureAttempt(captureAttemptIndex, creationTime.time, UUID.randomUUID().toString())
        } else {
            attempt.attemptNumber++
            attempt.startTime = creationTime.time
            attempt
        }
    }
}
