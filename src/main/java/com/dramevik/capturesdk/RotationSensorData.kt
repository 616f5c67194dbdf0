package com.dramevik.capturesdk

object RotationSensorData {
    /** Device rotation in degrees around x, y and z. */
    data class Sample(val x: Float, val y: Float, val z: Float)
}
