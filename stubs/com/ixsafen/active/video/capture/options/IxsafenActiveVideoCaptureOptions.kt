// Stand-in for the active video capture component's options and styling options builders.
package com.ixsafen.active.video.capture.options

import java.util.concurrent.TimeUnit

class IxsafenActiveVideoCaptureOptions private constructor(val faceDetectionTimeoutMillis: Long, val stylingOptions: IxsafenActiveVideoCaptureStylingOptions?) {
    class Builder {
        private var timeoutMillis = 0L
        private var styling: IxsafenActiveVideoCaptureStylingOptions? = null
        fun faceDetectionTimeout(timeout: Long, unit: TimeUnit) = apply { timeoutMillis = unit.toMillis(timeout) }
        fun stylingOptions(options: IxsafenActiveVideoCaptureStylingOptions) = apply { styling = options }
        fun build() = IxsafenActiveVideoCaptureOptions(timeoutMillis, styling)
    }
}

class IxsafenActiveVideoCaptureStylingOptions private constructor(val trackColor: Int, val fillColor: Int, val completedColor: Int) {
    class Builder {
        private val colors = IntArray(3)
        fun headTurnProgressTrackColor(color: Int) = apply { colors[0] = color }
        fun headTurnProgressFillColor(color: Int) = apply { colors[1] = color }
        fun headTurnProgressCompletedColor(color: Int) = apply { colors[2] = color }
        fun build() = IxsafenActiveVideoCaptureStylingOptions(colors[0], colors[1], colors[2])
    }
}
