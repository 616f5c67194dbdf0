package com.dramevik.capturesdk

/**
 * Pairs an Int key with a payload; sealed, so subclasses live in this module.
 */
sealed class KeyValueItem(val key : Int, val value: Any): KeyedValues.CaptureParameter {
    override fun toString(): String {
        return "key: $key value: $value"
    }
}
