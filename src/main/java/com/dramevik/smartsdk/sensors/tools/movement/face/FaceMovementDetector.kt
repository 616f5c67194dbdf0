package com.dramevik.smartsdk.sensors.tools.movement.face

import com.dramevik.capturesdk.EventThrottler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Polls every 500 ms while throttled, flushing queued events once the throttle expires.
 */
suspend fun EventThrottler.checkFaceMovement() {
    while (throttled) {

        // join() makes the flush finish before the next delay starts.
        mainScope.launch {
            if (isThrottleExpired()) {
                lastEventTime = System.currentTimeMillis()
                events.flush()
            }
        }.join()

        delay(500)
    }
}
