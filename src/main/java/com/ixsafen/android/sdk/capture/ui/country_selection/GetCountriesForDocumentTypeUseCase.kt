/*
 * Builds the list of CountryCode constants that support a given DocumentType from two raw JSON
 * resources. build parses the supported-documents resource with Gson, keeps entries whose
 * three-letter document code maps to the requested type, and selects the enum constants whose name
 * matches an entry's alpha-2 code. It then writes alpha3, English name and native name onto those
 * constants, with native names looked up by alpha-3 in a second resource. Because enum constants
 * are singletons, these written values persist and are shared across calls.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

import android.content.Context
import com.google.gson.Gson
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.di.qualifier.ApplicationContext
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import com.ixsafen.android.sdk.capture.utils.CountryCode
import com.ixsafen.android.sdk.capture.utils.JSONResourceReader
import java.util.Locale
import org.json.JSONObject

@InternalIxsafenApi
internal open class GetCountriesForDocumentTypeUseCase(
    @ApplicationContext private val context: Context
) {

    /**
     * Unknown codes map to null, so their entries never equal the requested type and are dropped
     * by the filter in build.
     */
    private fun convertAlphaThreeToDocumentType(documentTypeAlphaThree: String): DocumentType? {
        return when (documentTypeAlphaThree) {
            "NIC" -> DocumentType.NATIONAL_IDENTITY_CARD
            "PPO" -> DocumentType.PASSPORT
            "DLD" -> DocumentType.DRIVING_LICENCE
            "REP" -> DocumentType.RESIDENCE_PERMIT
            "VIS" -> DocumentType.VISA
            "WKP" -> DocumentType.WORK_PERMIT
            else -> null
        }
    }

    open fun build(documentType: DocumentType): List<CountryCode> {
        val resourceReader = JSONResourceReader(
            context.resources, R.raw.ixsafen_supported_documents
        )
        val supportedDocumentResponse = Gson().fromJson(
            resourceReader.jsonString, SupportedDocumentResponse::class.java
        )

        val supportedDocuments = supportedDocumentResponse.data.filter {
            convertAlphaThreeToDocumentType(it.documentType) == documentType
        }

        val resourceReaderCountries = JSONResourceReader(
            context.resources, R.raw.ixsafen_country_code_native_name_map
        )
        val nativeCountryNames = JSONObject(resourceReaderCountries.jsonString)

        // Keeping the countries from the CountryCode enum that support the document type.
        val countrySelectedList = mutableListOf<CountryCode>()
        for (country in CountryCode.values().toList()) {
            val supportList = supportedDocuments.map { supportedDocument ->
                supportedDocument.countryCodeAlpha2.lowercase(Locale.ENGLISH)
            }

            // Matching ignores case here; for example, an entry "fr" selects a constant named FR.
            if (supportList.contains(country.name.lowercase(Locale.ENGLISH))) {
                countrySelectedList.add(country)
            }
        }

        // Adding alpha3, nativeName, englishName to CountryCode from supportedDocument
        for (country in countrySelectedList) {
            for (supportedDocument in supportedDocuments) {
                // This comparison is case-sensitive, unlike the selection step, so an entry with a
                // lowercase alpha-2 code selects its country but fills none of its fields.
                if (country.name == supportedDocument.countryCodeAlpha2) {
                    country.alpha3 = supportedDocument.countryCodeAlpha3
                    country.englishName = supportedDocument.countryEnglishName
                    // getString throws a JSONException if this alpha-3 code has no entry in the
                    // native-name map.
                    country.nativeName = nativeCountryNames.getString(supportedDocument.countryCodeAlpha3)
                }
            }
        }
        return countrySelectedList.sortedBy { it.englishName }
    }
}
