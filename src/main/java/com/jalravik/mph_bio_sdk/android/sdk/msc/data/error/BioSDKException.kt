/*
 * An open base exception whose constructors pass their arguments unchanged to the matching
 * Exception constructor, so subclasses can carry a message, a cause, or both.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.error

/**
 * Base BioSDK exception
 */
open class BioSDKException : Exception {
    constructor() : super()

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    /**
     * Lets callers turn off suppression and stack-trace capture.
     */
    constructor(
        message: String?,
        cause: Throwable?,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)

    constructor(cause: Throwable?) : super(cause)


}
