/*
 * Declares the three analytics calls that every analytics backend in the SDK must provide.
 */
package com.ixsafen.android.sdk.capture.analytics

import com.ixsafen.segment.analytics.Properties

internal interface AnalyticsApi {

    fun identify(userId: String)

    fun track(eventName: String, properties: Properties)

    fun flush()
}
