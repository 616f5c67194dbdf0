/*
 * Supplies production instances for the SDK's dependency graph: the analytics backend, the main
 * presenter and the device NFC adapter. The analytics choice reads the enterprise configuration
 * each time it is provided. Both backends arrive as Providers, and get() is called only on the
 * chosen one. The presenter is built directly from its collaborators, and the NFC adapter may be
 * null.
 */
package com.ixsafen.android.sdk.capture.common.di

import android.content.Context
import android.nfc.NfcAdapter
import com.ixsafen.android.sdk.capture.analytics.AnalyticsApi
import com.ixsafen.android.sdk.capture.analytics.AnalyticsInteractor
import com.ixsafen.android.sdk.capture.analytics.EnterpriseAnalytics
import com.ixsafen.android.sdk.capture.analytics.SegmentAnalytics
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.config.EnterpriseConfig
import com.ixsafen.android.sdk.capture.document.DocumentConfigurationManager
import com.ixsafen.android.sdk.capture.internal.config.SDKConfigRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.ui.IxsafenPresenter
import com.ixsafen.android.sdk.capture.ui.camera.liveness.intro.LivenessIntroVideoRepository
import com.ixsafen.android.sdk.capture.ui.nfc.NfcDataRepository
import javax.inject.Provider

internal object SdkIxsafenProductionModule {
    /**
     * Returns the no-op backend only when enterpriseFeatures is present and its
     * disableMobileSdkAnalytics flag is true; a null enterpriseFeatures or a false flag both lead
     * to the Segment backend.
     */
    internal fun provideAnalyticsApi(
        enterpriseAnalytics: Provider<EnterpriseAnalytics>,
        segmentAnalytics: Provider<SegmentAnalytics>,
        enterpriseConfig: EnterpriseConfig
    ): AnalyticsApi {
        // Enterprise clients may switch the SDK analytics off
        return if (enterpriseConfig.enterpriseFeatures?.disableMobileSdkAnalytics == true) {
            enterpriseAnalytics.get()
        } else {
            segmentAnalytics.get()
        }
    }

    /**
     * Passes its arguments to the presenter constructor by position, so their order here must
     * match that constructor's parameter order.
     */
    fun provideIxsafenPresenter(
        analyticsInteractor: AnalyticsInteractor,
        runtimePermissionsManager: RuntimePermissionsManager,
        livenessIntroVideoRepository: LivenessIntroVideoRepository,
        documentConfigurationManager: DocumentConfigurationManager,
        sdkConfigRepository: SDKConfigRepository,
        nfcDataRepository: NfcDataRepository,
        schedulersProvider: SchedulersProvider
    ) = IxsafenPresenter(
        analyticsInteractor,
        runtimePermissionsManager,
        livenessIntroVideoRepository,
        documentConfigurationManager,
        sdkConfigRepository,
        nfcDataRepository,
        schedulersProvider
    )

    /**
     * getDefaultAdapter returns null on devices without NFC, so every consumer of this adapter
     * must handle its absence.
     */
    fun provideNfcAdapter(context: Context): NfcAdapter? = NfcAdapter.getDefaultAdapter(context)
}
