/*
 * Presenter holding the capture flow's dependencies as public properties; it has no behaviour of
 * its own.
 */
package com.ixsafen.android.sdk.capture.ui

import com.ixsafen.android.sdk.capture.analytics.AnalyticsInteractor
import com.ixsafen.android.sdk.capture.common.permissions.RuntimePermissionsManager
import com.ixsafen.android.sdk.capture.document.DocumentConfigurationManager
import com.ixsafen.android.sdk.capture.internal.config.SDKConfigRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.ui.camera.liveness.intro.LivenessIntroVideoRepository
import com.ixsafen.android.sdk.capture.ui.nfc.NfcDataRepository

/**
 * Takes the analytics, permission, liveness video, document configuration, SDK config, NFC data
 * and scheduler objects, each passed in at construction.
 */
internal class IxsafenPresenter(
    val analyticsInteractor: AnalyticsInteractor,
    val runtimePermissionsManager: RuntimePermissionsManager,
    val livenessIntroVideoRepository: LivenessIntroVideoRepository,
    val documentConfigurationManager: DocumentConfigurationManager,
    val sdkConfigRepository: SDKConfigRepository,
    val nfcDataRepository: NfcDataRepository,
    val schedulersProvider: SchedulersProvider
)
