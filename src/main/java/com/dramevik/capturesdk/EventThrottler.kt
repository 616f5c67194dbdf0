package com.dramevik.capturesdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Throttles events passed on to the wrapped [EventSink], using a 5 second timeout
 */
class EventThrottler(private val events: EventSink) : EventSink {
    companion object {
        /**
         * True once at least 5 seconds have passed since lastEventTime; exactly 5000 ms counts as
         * expired.
         */
        internal fun EventThrottler.isThrottleExpired() = System.currentTimeMillis() - lastEventTime >= TIMEOUT_MILLIS

        private const val TIMEOUT_MILLIS = 5_000
    }

    var isThrottled = false
    val scope = CoroutineScope(Dispatchers.Default)
    private val mainScope = CoroutineScope(Dispatchers.Main)

    var lastEventTime: Long = System.currentTimeMillis()
    var lastCounts = Pair(0, 0)

    /**
     * Flushing is passed straight through and is never throttled.
     */
    override fun flush() {
        events.flush()
    }

    /**
     * While throttled, passes onNotMoving on once no movement was seen for the timeout, then waits again.
     */
    fun checkFaceMovement() {
        isThrottled = true
        lastEventTime = System.currentTimeMillis()
        scope.launch {
            while (isThrottled) {
                delay(TIMEOUT_MILLIS - (System.currentTimeMillis() - lastEventTime).coerceIn(0L, TIMEOUT_MILLIS.toLong()))
                if (isThrottled && isThrottleExpired()) {
                    lastEventTime = System.currentTimeMillis()
                    mainScope.launch { events.onNotMoving() }
                }
            }
        }
    }
}
