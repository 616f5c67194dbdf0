/*
 * Every 500 ms, as long as isThrottled stays true, checks on mainScope whether the throttle window
 * has expired and, if so, records the time and flushes events.
 */
package com.dramevik.smartsdk.sensors.tools.movement.face

import com.dramevik.capturesdk.EventThrottler
import com.dramevik.capturesdk.EventThrottler.Companion.isThrottleExpired
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun EventThrottler.checkFaceMovement() {
    isThrottled = true
    while (isThrottled) {

        // join makes each check finish before the delay starts, so checks never overlap.
        mainScope.launch {
            if (isThrottleExpired()) {
                lastEventTime = System.currentTimeMillis()
                events.flush()
            }
        }.join()

        delay(500)
    }
}
