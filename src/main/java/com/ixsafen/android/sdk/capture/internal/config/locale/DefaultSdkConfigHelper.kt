/*
 * Builds an SdkConfiguration from its arguments alone, with nothing fetched. On-device validation
 * uses the given retry count and applies to "ALL". Document-capture timing and the two
 * experimental feature flags are copied from the remote config object, and the result is tagged
 * with the string "local".
 */
package com.ixsafen.android.sdk.capture.internal.config.locale

import com.ixsafen.android.sdk.capture.internal.config.IxsafenRemoteConfig
import com.ixsafen.api.client.data.SdkConfiguration
import com.ixsafen.api.client.data.SdkConfiguration.DocumentCapture
import com.ixsafen.api.client.data.SdkConfiguration.ExperimentalFeatures
import com.ixsafen.api.client.data.SdkConfiguration.Validations

object DefaultSdkConfigHelper {

    /**
     * The remote config is read once, when this is called. Later changes to those properties do
     * not reach the returned configuration.
     */
    fun defaultSDKConfiguration(maxRetryCount: Int, ixsafenRemoteConfig: IxsafenRemoteConfig): SdkConfiguration =
        SdkConfiguration(
            Validations(
                Validations.OnDevice(
                    Validations.OnDevice.ValidationType(
                        maxRetryCount,
                        listOf(Validations.OnDevice.ValidationType.AppliesTo("ALL"))
                    )
                )
            ),
            DocumentCapture(
                ixsafenRemoteConfig.documentVideoRecordingFlashTurnOnMillisecond,
                ixsafenRemoteConfig.documentVideoRecordingDuration
            ),
            ExperimentalFeatures(
                ixsafenRemoteConfig.isImageQualityServiceEnabled,
                ixsafenRemoteConfig.isMultiImageCaptureEnabled
            ),
            "local"
        )
}
