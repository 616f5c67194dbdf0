/*
 * Exception subclass that carries only a message, with no cause.
 */
package com.ixsafen.android.sdk.capture.errors

class IxsafenException(message: String) : Exception(message)
