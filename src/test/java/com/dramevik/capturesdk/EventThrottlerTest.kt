/*
 * Checks under Robolectric that EventThrottler reports not moving exactly once, five seconds after
 * the last recorded movement rather than after the start.
 */
package com.dramevik.capturesdk

import android.os.Looper
import com.dramevik.smartsdk.sensors.tools.movement.face.checkFaceMovement
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventThrottlerTest {
    @Test
    fun reportsNotMovingOnlyAfterFiveSecondsWithoutMovement() {
        var notMoving = 0
        val throttler = EventThrottler(object : EventSink {
            override fun onNotMoving() { notMoving++ }
        })
        // Sleeps in real time, then idles the main looper so that work posted there runs before
        // the count is read.
        fun after(millis: Long): Int { Thread.sleep(millis); shadowOf(Looper.getMainLooper()).idle(); return notMoving }

        throttler.scope.launch { throttler.checkFaceMovement() }
        assertEquals(0, after(2500))
        throttler.lastEventTime = System.currentTimeMillis() // the face moved
        assertEquals(0, after(3000))
        // Movement was reset at about 2.5 s. So at 5.5 s there is still no report (3 s since
        // movement), and at 8.5 s there is one (6 s since movement).
        assertEquals(1, after(3000))
        throttler.isThrottled = false
    }
}
