package com.dramevik.smartsdk.sensors

import android.hardware.Sensor
import android.hardware.SensorManager
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class SoftwareRotationProviderTest {
    private val provider = SoftwareRotationProvider(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        .apply { rotationChannel = Channel(Channel.UNLIMITED) }

    /** The platform reuses the event and its values array; here the next reading arrives before the coroutine of the
     *  previous one has run. */
    @Test
    fun eachSampleComesFromTheReadingOfItsOwnEvent() = runBlocking {
        val event = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
            .setValues(floatArrayOf(0f, 0f, 0f)).build()
        provider.listener.onSensorChanged(event)
        val upright = provider.rotationChannel.receive()

        // Every Default thread is held, so the coroutine for the next event waits until its array is overwritten.
        val threads = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
        val started = CountDownLatch(threads)
        val release = CountDownLatch(1)
        repeat(threads) { launch(Dispatchers.Default) { started.countDown(); release.await() } }
        started.await()
        provider.listener.onSensorChanged(event)
        floatArrayOf(0.7071f, 0f, 0f).copyInto(event.values)
        release.countDown()
        assertEquals(upright, provider.rotationChannel.receive())
    }
}
