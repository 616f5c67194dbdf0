package com.ixsafen.android.sdk.capture.internal.util.annotation

/** Marks SDK-internal API. */
@Retention(AnnotationRetention.BINARY)
annotation class InternalIxsafenApi
