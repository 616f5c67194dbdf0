package com.dramevik.capturesdk

/**
 * Abstract rather than sealed, so that the Java exceptions beside it can extend it.
 */
abstract class CaptureException(message: String, cause: Throwable?): Exception(message, cause)
