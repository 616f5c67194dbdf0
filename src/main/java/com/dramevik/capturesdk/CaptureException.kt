package com.dramevik.capturesdk

/**
 * Sealed: subclasses must sit in this package and module, so a when over them can be exhaustive.
 */
sealed class CaptureException(message: String, cause: Throwable?): Exception(message, cause)
