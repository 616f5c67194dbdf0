package com.dramevik.capturesdk

/**
 * A target that capture parameters are applied to.
 */
interface KeyedValues {
    val name: String

    fun applyParameter(parameter: CaptureParameter)

    interface CaptureParameter
}
