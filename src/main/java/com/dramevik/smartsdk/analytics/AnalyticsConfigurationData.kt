package com.dramevik.smartsdk.analytics

/**
 * Configuration data for the logging manager.
 */
sealed class AnalyticsConfigurationData {

    /**
     * Analytics server URL.
     */
    abstract val serverUrl: String

    /**
     * Analytics server API key.
     */
    abstract val serverApiKey: String

    /**
     * See [AnalyticsConfigurationData]
     * @param serverUrl EU server URL.
     * @param serverApiKey EU server API key.
     */
    class EuServer(
        override val serverUrl: String = "https://api.eu.analytics.example/smartsdk/",
        override val serverApiKey: String = "YOUR_EU_API_KEY"
    ) : AnalyticsConfigurationData()

    /**
     * See [AnalyticsConfigurationData]
     * @param serverUrl US server URL.
     * @param serverApiKey US server API key.
     */
    class UsServer(
        override val serverUrl: String = "https://api.us.analytics.example/smartsdk/",
        override val serverApiKey: String = "YOUR_US_API_KEY"
    ) : AnalyticsConfigurationData()
}
