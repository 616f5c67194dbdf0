package com.dramevik.capturesdk

/**
 * Sealed, so a when over ShortDuration and LongDuration is exhaustive.
 */
sealed class DurationValue(val value: Long) {
    class ShortDuration(value: Long) : DurationValue(value)
    class LongDuration(value: Long) : DurationValue(value)
}
