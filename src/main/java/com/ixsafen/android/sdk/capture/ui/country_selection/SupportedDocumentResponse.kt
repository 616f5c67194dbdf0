/*
 * Gson root of the supported-documents resource, holding its "data" array.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

import com.google.gson.annotations.SerializedName

internal data class SupportedDocumentResponse(
    @SerializedName("data")
    val data: List<SupportedDocument>
)
