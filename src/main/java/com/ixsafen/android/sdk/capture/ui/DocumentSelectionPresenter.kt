/*
 * Passes document-type selection tracking straight to the analytics interactor and adds no logic.
 */
package com.ixsafen.android.sdk.capture.ui

import com.ixsafen.android.sdk.capture.analytics.AnalyticsInteractor

internal class DocumentSelectionPresenter(private val analyticsInteractor: AnalyticsInteractor) {

    fun trackDocumentSelection() {
        analyticsInteractor.trackDocumentTypeSelection()
    }
}
