/*
 * Collects finger capture fields through chained with-calls that change this builder and return
 * it. Defaults are FOUR_FINGERS mode, empty maps and file list, zero duration and attempt, and an
 * empty uuid.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureMode

class FingerCaptureDataBuilder {
    var mode = BioCaptureMode.FOUR_FINGERS
    /**
     * No with-method fills this map, so callers write to it directly.
     */
    val locationToQuality: MutableMap<String, Int> = mutableMapOf()
    val livenessInfoMapping: MutableMap<String, Any> = mutableMapOf()
    var captureDuration: Long = 0
    var attemptGroupUuid: String = ""
    var attemptNumber: Int = 0
    var datFiles: List<String> = emptyList()

    fun withMode(mode: BioCaptureMode): FingerCaptureDataBuilder {
        this.mode = mode
        return this
    }

    fun withLiveness(
        type: String,
        liveness: Any
    ): FingerCaptureDataBuilder {
        // A repeated type replaces its earlier liveness value.
        livenessInfoMapping[type] = liveness
        return this
    }

    fun withDatFiles(datFiles: List<String>): FingerCaptureDataBuilder {
        this.datFiles = datFiles
        return this
    }
}
