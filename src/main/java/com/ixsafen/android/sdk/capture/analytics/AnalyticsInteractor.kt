/*
 * Sends the document type selection event to the analytics API under a fixed event name, with
 * empty properties.
 */
package com.ixsafen.android.sdk.capture.analytics

import com.ixsafen.segment.analytics.Properties

internal class AnalyticsInteractor(private val analyticsApi: AnalyticsApi) {
    fun trackDocumentTypeSelection() = analyticsApi.track(DOCUMENT_TYPE_SELECTION, Properties())

    companion object {
        const val DOCUMENT_TYPE_SELECTION = "DOCUMENT_TYPE_SELECTION"
    }
}
