package com.dramevik.smartsdk.capture.msc

import com.dramevik.capturesdk.BufferValueItem
import com.dramevik.capturesdk.CallbackEntry
import com.dramevik.capturesdk.CameraPreviewUnavailableException
import com.dramevik.capturesdk.EngineParameterApplier
import com.dramevik.capturesdk.ImageValueItem
import com.dramevik.capturesdk.IntResultHolder
import com.dramevik.capturesdk.IntegerValue
import com.dramevik.capturesdk.KeyValueItem
import com.dramevik.capturesdk.KeyedValues
import com.dramevik.capturesdk.LongValue
import com.dramevik.capturesdk.StringParameter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass
import kotlin.reflect.full.cast
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Initializes the MSC engine's camera preview and suspends until it is ready.
 */
internal class MscCameraPreview(val engine: KeyedValues) {
    /**
     * One limit, in milliseconds, for the whole sequence: applying parameters, registering the
     * callback, triggering the event and waiting for the callback.
     */
    val timeoutMillis = 3000L

    /**
     * Initialize MSC engine's camera by applying given [parameters].
     * Will suspend until camera is ready to use.
     * Can throw [TimeoutCancellationException] if timeout is exceeded,
     * or [CameraPreviewUnavailableException] if the preview cannot be started.
     */
    @Throws(CameraPreviewUnavailableException::class)
    public suspend fun initialize(parameters: List<KeyedValues.CaptureParameter>) {
        // When the limit passes, the suspension is cancelled and TimeoutCancellationException
        // reaches the caller.
        withTimeout(timeoutMillis) {
            // Parameters are applied first, then the callback is registered, and only then is the
            // event triggered. The callback is therefore in place before the event is raised.
            suspendCancellableCoroutine<Unit> { cont ->
                parameters.forEach { (engine as EngineParameterApplier).applyParameter(it) }
                val callbackEntry = CallbackEntry(262403) {
                    // The callback stays registered, so a later event must not resume a finished
                    // continuation.
                    if (!cont.isActive) return@CallbackEntry
                    // Reads the integer parameter 196610 from the engine; 0 means the preview is ready
                    val key: Number = 196610
                    val type: KClass<out KeyValueItem> = IntegerValue::class
                    val valueEngine = engine as EngineParameterApplier
                    if (key !is Int) {
                        throw IllegalArgumentException(
                            "Retrieving parameter that use " + key.javaClass.simpleName + " type as a key is not supported"
                        )
                    }
                    val intKey = key.toInt()
                    val item: KeyValueItem = when (type) {
                        IntegerValue::class -> IntegerValue(intKey, valueEngine.mscEngine.GetInt32Parameter(intKey))
                        LongValue::class -> LongValue(intKey, valueEngine.mscEngine.GetInt64Parameter(intKey))
                        StringParameter::class -> StringParameter(intKey, valueEngine.mscEngine.GetStringParameter(intKey))
                        BufferValueItem::class -> BufferValueItem(intKey, valueEngine.mscEngine.GetBufferParameter(intKey))
                        ImageValueItem::class -> ImageValueItem(intKey, valueEngine.mscEngine.GetImageParameter(intKey))
                        else -> throw IllegalArgumentException("Retrieving " + type.simpleName + " parameter is not supported")
                    }
                    // This cast holds only while type is IntegerValue::class. Any other type would
                    // make it throw ClassCastException.
                    val parameter = type.cast(item) as IntegerValue
                    // Any nonzero value makes initialize fail with
                    // CameraPreviewUnavailableException.
                    if (parameter.value == 0) {
                        cont.resume(Unit)
                    } else {
                        cont.resumeWithException(CameraPreviewUnavailableException())
                    }
                }
                val callbackEngine = engine as EngineParameterApplier
                callbackEngine.mscEngine.RegisterCallback(callbackEntry.code, callbackEntry.action)
                // On cancellation, timeout included, the enclosing withTimeout scope is cancelled
                // too.
                cont.invokeOnCancellation { cancel() }
                val intResultHolder = IntResultHolder(328451)
                val eventEngine = engine as EngineParameterApplier
                // Completion comes from the registered callback, unless the engine refuses the
                // event.
                intResultHolder.result = eventEngine.mscEngine.TriggerEvent(intResultHolder.eventCode)
                if (intResultHolder.result != 0 && cont.isActive) cont.resumeWithException(CameraPreviewUnavailableException())
            }
        }
    }
}
