/*
 * Adapts an injected Analytics client to the analytics interface, passing each identify, track and
 * flush call straight through with its arguments unchanged.
 */
package com.ixsafen.android.sdk.capture.analytics

import com.ixsafen.segment.analytics.Analytics
import com.ixsafen.segment.analytics.Properties

internal class SegmentAnalytics(private val analytics: Analytics) : AnalyticsApi {
    override fun identify(userId: String) {
        analytics.identify(userId)
    }

    override fun track(eventName: String, properties: Properties) {
        analytics.track(eventName, properties)
    }

    override fun flush() {
        analytics.flush()
    }
}
