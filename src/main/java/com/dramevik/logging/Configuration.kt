/*
 * Settings bundle read by RemoteLogger: report fields and license info feed device info,
 * sendingNetwork the connectivity check.
 */
package com.dramevik.logging

import com.dramevik.logging.model.LicenseInfo
import com.dramevik.logging.network.Network

data class Configuration(
    val host: String,
    val headers: MutableMap<String, String> = LinkedHashMap(),
    val sendingNetwork: Network,
    val additionalReportInfo: MutableMap<String, Any> = LinkedHashMap(),
    val licenseInfo: LicenseInfo
)
