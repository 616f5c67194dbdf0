/*
 * Singleton that combines analytics server settings, a network choice, plugin data file names and
 * license data into a logging Configuration, and passes send requests to an assigned EventCallback
 * while enabled is true. The lateinit logger must be assigned before send runs with enabled set.
 */
package com.dramevik.smartsdk.analytics

import com.dramevik.capturesdk.EventCallback
import com.dramevik.logging.Configuration
import com.dramevik.logging.model.LicenseInfo
import com.dramevik.plugin.core.features.Assets
import com.jalravik.mph_bio_sdk.android.sdk.Network

@Suppress("UNUSED")
object LoggingManager {

    internal var enabled = false
    /**
     * initialized delegates to enabled, so both names read and write one flag.
     */
    internal var initialized by ::enabled
    internal val isEnabled get() = enabled
    internal val isLoggerInitialized get() = ::logger.isInitialized
    internal val instance get() = this

    internal lateinit var logger: EventCallback

    internal fun createConfiguration(
        sendingNetwork: Network,
        analyticsConfigurationData: AnalyticsConfigurationData,
        datFiles: List<String>,
        licenseData: LicenseInfo
    ): Configuration {
        val config = Configuration(
            analyticsConfigurationData.serverUrl,
            sendingNetwork = when (sendingNetwork) {
                Network.WIFI -> com.dramevik.logging.network.Network.WIFI
                Network.DEFAULT -> com.dramevik.logging.network.Network.DEFAULT
            },
            licenseInfo = licenseData
        )
        config.headers["apikey"] = analyticsConfigurationData.serverApiKey
        config.additionalReportInfo["smartSdk"] =
            SmartSdkInfo("4.27.0", buildPluginsInfo(datFiles))
        config.additionalReportInfo["loggerLib"] = Info("1.0.7")
        return config

    }

    internal fun send() {
        // Both callbacks passed to send are empty, so its outcomes are ignored here.
        if (enabled) {
            logger.send({}, {})
        }
    }

    /**
     * Each dat file name becomes a plugin name paired with version info; if two files map to the
     * same plugin name, toMap keeps only the last pair.
     */
    internal fun buildPluginsInfo(datFiles: List<String>): Map<String, Info> =
        datFiles
            .map { Assets.datFileNameToPluginName(it) }
            .map { it to Info("4.27.0") }
            .toMap()


}
