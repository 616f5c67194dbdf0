package com.dramevik.capturesdk

import android.os.SystemClock

/**
 * Measures milliseconds from start (or reset) to the last update/stop, or to now while neither was called since.
 */
class DurationCounter {
    private var startTime = SystemClock.elapsedRealtime()
    private var endTime: Long? = null

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        endTime = null
    }

    fun reset() = start()

    fun update() {
        endTime = SystemClock.elapsedRealtime()
    }

    fun stop() = update()

    fun elapsed(): Long = (endTime ?: SystemClock.elapsedRealtime()) - startTime

    fun elapsedTime(): Long = elapsed()
}
