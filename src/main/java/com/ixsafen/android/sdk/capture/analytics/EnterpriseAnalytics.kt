/*
 * Implements the analytics interface with empty bodies, so identify, track and flush do nothing
 * when this backend is chosen.
 */
package com.ixsafen.android.sdk.capture.analytics

import com.ixsafen.segment.analytics.Properties

internal class EnterpriseAnalytics : AnalyticsApi {
    override fun identify(userId: String) {
    }

    override fun track(eventName: String, properties: Properties) {
    }

    override fun flush() {
    }
}
