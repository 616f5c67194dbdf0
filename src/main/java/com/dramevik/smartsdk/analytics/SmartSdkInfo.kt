package com.dramevik.smartsdk.analytics

/**
 * Smart SDK general information.
 *
 * @param version Smart SDK version.
 * @param plugins Plugin names mapped to their version information.
 */
class SmartSdkInfo internal constructor(
    val version: String,
    val plugins: Map<String, Info>
)
