/*
 * Holds capture throttling settings: how many captures are allowed before a delay (5 by default)
 * and a list of delay lengths in seconds.
 */
package com.dramevik.capturesdk

import java.util.concurrent.TimeUnit

internal data class CaptureDelayConfiguration(
    val maxCapturesBeforeDelay: Int = 5,
    val timeCaptureDelayArray: List<Long> = defaultTimeCaptureDelayArray,
) {
    companion object {
        val oneMinuteSeconds = TimeUnit.MINUTES.toSeconds(1)
        val fiveMinutesSeconds = TimeUnit.MINUTES.toSeconds(5)
        val fifteenMinutesSeconds = TimeUnit.MINUTES.toSeconds(15)
        val sixtyMinutesSeconds = TimeUnit.MINUTES.toSeconds(60)
        /**
         * Defaults, in increasing order: 60, 300, 900 and 3600 seconds.
         */
        val defaultTimeCaptureDelayArray =
            listOf(
                oneMinuteSeconds,
                fiveMinutesSeconds,
                fifteenMinutesSeconds,
                sixtyMinutesSeconds,
            )
    }
}
