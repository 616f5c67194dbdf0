/*
 * Gson model for one supported-documents entry, whose documentType holds a three-letter code such
 * as "PPO" that is mapped to a DocumentType.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

import com.google.gson.annotations.SerializedName

internal data class SupportedDocument(
    @SerializedName("country_alpha2")
    val countryCodeAlpha2: String,

    @SerializedName("country_alpha3")
    val countryCodeAlpha3: String,

    @SerializedName("country")
    val countryEnglishName: String,

    @SerializedName("document_type")
    val documentType: String
)
