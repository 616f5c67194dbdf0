/*
 * Forwards keyed capture parameters to an MSCEngine, picking the setter by the runtime type of
 * each value.
 */
package com.dramevik.capturesdk

import morpho.urt.msc.models.RTBuffer
import morpho.urt.msc.models.RTImage
import morpho.urt.msc.mscengine.MSCEngine

internal class EngineParameterApplier(private val engine: MSCEngine): KeyedValues {

   override val name: String = "MscEngine"

   val mscEngine: MSCEngine get() = engine

   override fun applyParameter(parameter: KeyedValues.CaptureParameter) {
      // Parameters that are not KeyValueItem are ignored without error.
      if (parameter is KeyValueItem) {
         // Int and Long go to the 32- and 64-bit setters; a Double or Boolean value, for example,
         // throws IllegalArgumentException.
         when (parameter.value) {
            is Int -> engine.SetInt32Parameter(parameter.key, parameter.value)
            is Long -> engine.SetInt64Parameter(parameter.key, parameter.value)
            is String -> engine.SetStringParameter(parameter.key, parameter.value)
            is RTBuffer -> engine.SetBufferParameter(parameter.key, parameter.value)
            is RTImage -> engine.SetImageParameter(parameter.key, parameter.value)
            else -> throw IllegalArgumentException("Parameter type is not supported")
         }
      }
   }
}
