package com.dramevik.capturesdk

/**
 * Pairs an Int key with a payload; abstract, so the Java value classes can extend it.
 */
abstract class KeyValueItem(val key : Int, val value: Any): KeyedValues.CaptureParameter {
    override fun toString(): String {
        return "key: $key value: $value"
    }
}
