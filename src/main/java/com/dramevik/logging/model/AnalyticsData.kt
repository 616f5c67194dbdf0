/*
 * Bundles free-form extra fields, device details and a list of Gson JSON event trees into one
 * immutable payload.
 */
package com.dramevik.logging.model

import com.google.gson.JsonElement

data class AnalyticsData(
        val additionalInfo: Map<String, Any?>,
        val deviceInfo: DeviceInfo,
        val events: List<JsonElement>)
