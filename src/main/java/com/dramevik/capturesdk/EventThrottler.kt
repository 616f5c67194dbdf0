/*
 * Wraps an EventSink, passing flush straight through and tracking the last event time against a
 * five-second throttle window.
 */
package com.dramevik.capturesdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Throttles events passed on to the wrapped [EventSink], using a 5 second timeout
 */
class EventThrottler(internal val events: EventSink) : EventSink {
    companion object {
        /**
         * True once 5000 ms have passed since lastEventTime; with a last time of 1000 and a
         * current time of 6000 it is expired, and the clock starts at construction.
         */
        internal fun EventThrottler.isThrottleExpired() = System.currentTimeMillis() - lastEventTime >= TIMEOUT_MILLIS

        private const val TIMEOUT_MILLIS = 5_000
    }

    var isThrottled = false
    val scope = CoroutineScope(Dispatchers.Default)
    internal val mainScope = CoroutineScope(Dispatchers.Main)

    var lastEventTime: Long = System.currentTimeMillis()
    var lastCounts = Pair(0, 0)

    override fun flush() {
        events.flush()
    }

}
