/*
 * Turns rotation sensor readings into movement notifications during capture. start registers the
 * provider's sensor through createRotationStrategies. It then launches one coroutine per strategy
 * on the default dispatcher; each coroutine consumes its movement channel, records the latest type
 * and calls onMovement on the main thread. The provider's state guards registration, so start can
 * succeed only once per provider while that state stays INITIALIZE.
 */
package com.dramevik.capturesdk

import android.hardware.SensorManager
import com.dramevik.smartsdk.sensors.SoftwareRotationProvider
import com.dramevik.smartsdk.sensors.data.MovementType
import com.dramevik.smartsdk.sensors.tools.movement.device.RotationStrategy
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BioCaptureInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalCoroutinesApi
class MovementMonitor(private val onMovement : (BioCaptureInfo)->Unit,
                      val rotationProvider: SoftwareRotationProvider) {

    private val scope = CoroutineScope(Dispatchers.Default)
    var isActive = false
    /**
     * Holds the last movement type received from a strategy channel and starts as not moving.
     */
    private var movementType = MovementType.NOT_MOVING

    /**
     * Registers the rotation sensor and reports each change of movement to onMovement on the main thread.
     */
    fun start() {
        isActive = true
        createRotationStrategies().forEach { strategy ->
            scope.launch {
                for (type in strategy.movementChannel()) {
                    movementType = type
                    withContext(Dispatchers.Main) {
                        // MOVING maps to DEVICE_MOVEMENT_ROTATION, and any other type maps to
                        // DEVICE_MOVEMENT_ENDED.
                        onMovement(if (type == MovementType.MOVING) BioCaptureInfo.DEVICE_MOVEMENT_ROTATION else BioCaptureInfo.DEVICE_MOVEMENT_ENDED)
                    }
                }
            }
        }
    }

        // Registers the rotation sensor once and wraps its channel in a strategy
        fun createRotationStrategies(): List<RotationStrategy> {
            if (rotationProvider.state == SoftwareRotationProvider.State.INITIALIZE)
                throw Exception("rotationChannel was created, you can not register 2 times")
            // A conflated channel keeps only the newest reading, so a slow consumer skips stale
            // values instead of buffering them.
            rotationProvider.rotationChannel = Channel(Channel.CONFLATED)
            rotationProvider.sensorManager.registerListener(rotationProvider.listener, rotationProvider.sensor, SensorManager.SENSOR_DELAY_NORMAL)
            rotationProvider.state = SoftwareRotationProvider.State.INITIALIZE
            return listOf(RotationStrategy(rotationProvider.rotationChannel, threshold = 300))
        }
}
