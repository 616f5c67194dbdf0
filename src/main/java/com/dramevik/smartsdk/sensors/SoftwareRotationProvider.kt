/*
 * Turns rotation-vector sensor events into orientation samples and pushes them into
 * rotationChannel. The listener given to SensorManager forwards each event to onSensorChanged,
 * which copies the values and launches a coroutine on Dispatchers.Default. That coroutine builds
 * the rotation matrix, remaps it, reads the three orientation angles and sends them, converted
 * with CaptureUtils.toDegrees, as a sample. rotationChannel must be assigned before the listener
 * is registered, because the first event otherwise fails on the uninitialized property.
 */
package com.dramevik.smartsdk.sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.dramevik.capturesdk.CaptureUtils
import com.dramevik.capturesdk.RotationSensorData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class SoftwareRotationProvider(val sensorManager: SensorManager) {
    lateinit var rotationChannel: Channel<RotationSensorData.Sample>
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * getDefaultSensor returns null on devices without a rotation vector sensor.
     */
    val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

    enum class State {
        INITIALIZE, UNINITIALIZED
    }

    var state = State.UNINITIALIZED

    val listener: SensorEventListener = SensorEventCallbacks(sensorChanged = ::onSensorChanged)
    val rotationListener get() = listener

    private fun onSensorChanged(sensorEvent: SensorEvent) {
        // Copied: the platform reuses the values array for later events.
        processRotationVector(sensorEvent.values.copyOf())
    }

    private fun processRotationVector(rotationVector: FloatArray) {
        // Each event gets its own coroutine, so samples may reach the channel in a different order
        // than their events arrived.
        scope.launch {

            val rMat = FloatArray(16)
            SensorManager.getRotationMatrixFromVector(rMat, rotationVector)
//        When the device is in portrait mode (i.e. in upright position):
            val newRMat = FloatArray(16)
            SensorManager.remapCoordinateSystem(
                rMat,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Z,
                newRMat
            )
            val orientations = FloatArray(3)
            SensorManager.getOrientation(newRMat, orientations)

            val x = CaptureUtils.toDegrees(orientations[0])
            val y = CaptureUtils.toDegrees(orientations[1])
            val z = CaptureUtils.toDegrees(orientations[2])


            // trySend never suspends; a sample the channel cannot buffer is dropped.
            rotationChannel.trySend(RotationSensorData.Sample(x, y, z))
        }
    }

}
