/*
 * Holds fourteen Int values as an immutable data class with value equality; MfacsSummary is a type
 * alias, so both names refer to this same class.
 */
package com.dramevik.capturesdk

/**
 * Face-capture metrics taken from the engine's MFACS record.
 */
data class CaptureInfo(
    val mfacs100Base: Int, val mfacs105Base: Int, val mfacs108Base: Int, val mfacs109Base: Int,
    val mfacs112Base: Int, val mfacs113Base: Int, val mfacs114Base: Int, val mfacs115Base: Int,
    val mfacs150Base: Int, val facs212: Int, val facs213: Int, val facs214: Int, val facs215: Int, val facs216: Int
) {
    class FaceMetricsFactory
}

typealias MfacsSummary = CaptureInfo
