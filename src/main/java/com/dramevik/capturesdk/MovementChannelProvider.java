/*
 * Contract for supplying a Kotlin coroutine channel from which movement-type values are received.
 */
package com.dramevik.capturesdk;

import com.dramevik.smartsdk.sensors.data.MovementType;

import kotlinx.coroutines.channels.ReceiveChannel;

import org.jetbrains.annotations.NotNull;

public interface MovementChannelProvider {
    @NotNull
    ReceiveChannel<MovementType> movementChannel();
}
