/*
 * Sets up remote analytics logging by building a logger configuration from the current network,
 * server and license settings and registering a reporter with LoggingManager. The mutable settings
 * are read when initLogging runs, so assign them first.
 */
package com.dramevik.capturesdk

import android.content.Context
import com.dramevik.logging.Configuration
import com.dramevik.logging.RemoteLogger
import com.dramevik.plugin.core.features.Assets
import com.dramevik.smartsdk.analytics.AnalyticsConfigurationData
import com.dramevik.smartsdk.analytics.Info
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.SmartSdkInfo
import com.jalravik.mph_bio_sdk.android.sdk.Network

object LoggingInitializer {
    var sendingNetwork: Network = Network.DEFAULT
    var loggingEnabled: Boolean = true
    val isEnabled get() = loggingEnabled
    var analyticsConfiguration: AnalyticsConfigurationData = AnalyticsConfigurationData.EuServer()

    fun initLogging(context: Context) {
        if (!loggingEnabled) return

        val configuration = createConfiguration(context)
        // A logger is built on every enabled call, but on a second call it is discarded because
        // the already registered reporter is kept.
        val logger = RemoteLogger.newInstance(context, configuration, AppLogIdentifier(context))
        val reporter = RemoteLoggerEventReporter(logger)
        // The logger is registered only once
        if (!LoggingManager.initialized) {
            LoggingManager.logger = reporter
            LoggingManager.initialized = true
            // Sent once, right after registration, with two empty callbacks.
            LoggingManager.logger.send({}, {})
        }
    }

    fun createConfiguration(context: Context): Configuration {
        val algorithmPlugins = AssetPluginLoader(context).listAvailablePlugins(Assets.PLUGIN_CONFIGURATION_PATH)

        val captureSdkVersion = "4.27.0"

        // The SDK network option maps onto the logging library's enum with the same constant
        // names.
        return Configuration(
            host = analyticsConfiguration.serverUrl,
            sendingNetwork = when (sendingNetwork) {
                Network.DEFAULT -> com.dramevik.logging.network.Network.DEFAULT
                Network.WIFI -> com.dramevik.logging.network.Network.WIFI
            },
            licenseInfo = CaptureUtils.getLicenseInfo(context)
        ).apply {
            // The API key goes in a header, and the server URL above comes from the same
            // analyticsConfiguration.
            headers["apikey"] = this@LoggingInitializer.analyticsConfiguration.serverApiKey
            additionalReportInfo["smartSdk"] =
                SmartSdkInfo(captureSdkVersion, LoggingManager.instance.buildPluginsInfo(algorithmPlugins))
            additionalReportInfo["loggerLib"] = Info("1.0.7")
        }
    }
}
