/*
 * Turns on remote event logging when analytics is enabled: initLogging builds a RemoteLogger from
 * the plugin configuration asset names, network, configuration and license info, and hands it,
 * wrapped as an event reporter, to the shared LoggingManager.
 */
package com.dramevik.capturesdk

import android.content.Context
import com.dramevik.logging.RemoteLogger
import com.dramevik.plugin.core.features.Assets
import com.dramevik.smartsdk.analytics.AnalyticsConfigurationData
import com.dramevik.smartsdk.analytics.LoggingManager
import com.jalravik.mph_bio_sdk.android.sdk.Network

class AnalyticsManager(private val context: Context,
                                private val enabled: Boolean,
                                private val network: Network,
                                private val configuration: AnalyticsConfigurationData) {

    fun initLogging() {
        // activate remote logging
        if (enabled) {
            val availableLogFeatures = AssetPluginLoader(context).listAvailablePlugins(Assets.PLUGIN_CONFIGURATION_PATH)
            val analytics = LoggingManager
            val remoteLogger = RemoteLogger.newInstance(
                context,
                analytics.createConfiguration(network, configuration, availableLogFeatures, CaptureUtils.getLicenseInfo(context)),
                AppLogIdentifier(context))
            val eventReporter = RemoteLoggerEventReporter(remoteLogger)

            // Everything above runs on each call, but only a call that finds LoggingManager
            // disabled installs the reporter, so the first such call wins.
            if (!LoggingManager.enabled) {
                analytics.logger = eventReporter
                analytics.enabled = true
                analytics.send()
            }
        }
    }

}
