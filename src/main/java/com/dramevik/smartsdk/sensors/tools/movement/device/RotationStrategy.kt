package com.dramevik.smartsdk.sensors.tools.movement.device

import com.dramevik.capturesdk.MovementChannelProvider
import com.dramevik.capturesdk.RotationSensorData
import com.dramevik.smartsdk.sensors.data.MovementType
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

/**
 * Turns rotation samples (degrees) into movement changes: MOVING while a sample differs from the previous one by more
 * than threshold hundredths of a degree on some axis, NOT_MOVING otherwise; only changes are sent.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class RotationStrategy(private val rotations: ReceiveChannel<RotationSensorData.Sample>, private val threshold: Int) :
    MovementChannelProvider {

    override fun movementChannel(): ReceiveChannel<MovementType> = CoroutineScope(Dispatchers.Default).produce {
        var last: RotationSensorData.Sample? = null
        var current = MovementType.NOT_MOVING
        for (sample in rotations) {
            val previous = last ?: sample
            val change = max(abs(sample.x - previous.x), max(abs(sample.y - previous.y), abs(sample.z - previous.z)))
            val type = if (change * 100 > threshold) MovementType.MOVING else MovementType.NOT_MOVING
            if (type != current) send(type)
            current = type
            last = sample
        }
    }
}
