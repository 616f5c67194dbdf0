/*
 * Checks which analytics implementation SdkIxsafenProductionModule.provideAnalyticsApi returns for
 * a given enterprise configuration. Each candidate is handed over as a javax.inject Provider. The
 * test expects EnterpriseAnalytics when the features switch mobile analytics off, and
 * SegmentAnalytics when they do not or when no features are given.
 */
package com.ixsafen.android.sdk.capture.common.di

import com.ixsafen.android.sdk.capture.analytics.EnterpriseAnalytics
import com.ixsafen.android.sdk.capture.analytics.SegmentAnalytics
import com.ixsafen.android.sdk.capture.config.EnterpriseConfig
import com.ixsafen.android.sdk.capture.config.EnterpriseFeatures
import com.ixsafen.segment.analytics.Analytics
import com.ixsafen.segment.analytics.Properties
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SdkIxsafenProductionModuleTest {

    /**
     * Every SegmentAnalytics the provider builds wraps this one instance, so its queue shows what
     * the null-features api tracked.
     */
    private val segment = Analytics()

    private fun api(features: EnterpriseFeatures?) = SdkIxsafenProductionModule.provideAnalyticsApi(
        Provider { EnterpriseAnalytics() }, Provider { SegmentAnalytics(segment) }, EnterpriseConfig(features)
    )

    @Test
    fun analyticsGoToSegmentUnlessTheEnterpriseSwitchesThemOff() {
        assertTrue(api(EnterpriseFeatures(disableMobileSdkAnalytics = true)) is EnterpriseAnalytics)
        assertTrue(api(EnterpriseFeatures(disableMobileSdkAnalytics = false)) is SegmentAnalytics)
        // With null features the event must reach the segment queue, whose entries hold the event
        // name first.
        api(null).track("event", Properties())
        assertEquals(listOf("event"), segment.queue.map { it.first })
    }
}
