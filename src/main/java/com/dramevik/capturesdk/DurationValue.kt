package com.dramevik.capturesdk

/**
 * Sealed, so a when over Failure and Success is exhaustive.
 */
sealed class DurationValue(val value: Long) {
    class Failure(value: Long) : DurationValue(value)
    class Success(value: Long) : DurationValue(value)
}
