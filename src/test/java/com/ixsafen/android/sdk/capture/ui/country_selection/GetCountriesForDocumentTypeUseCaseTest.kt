/*
 * Checks the countries built for a document type: nineteen for passports, sorted by English name;
 * only the United States for visas; none for work permits. It also pins the alpha-3 code and
 * native name that CountryCode gives Germany and Ireland.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.utils.CountryCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GetCountriesForDocumentTypeUseCaseTest {

    private val useCase = GetCountriesForDocumentTypeUseCase(RuntimeEnvironment.getApplication())

    @Test
    fun passportCountriesComeWithTheirNamesSortedByEnglishName() {
        val countries = useCase.build(DocumentType.PASSPORT)

        assertEquals(19, countries.size)
        // Comparing with a sorted copy of itself proves the order without naming every country.
        assertEquals(countries.map { it.englishName }.sortedBy { it }, countries.map { it.englishName })
        assertEquals(listOf("Austria", "Belgium", "Canada"), countries.take(3).map { it.englishName })
        assertEquals("DEU" to "Deutschland", CountryCode.DE.alpha3 to CountryCode.DE.nativeName)
        assertEquals(Triple("IRL", "Ireland", "Éire"), CountryCode.IE.run { Triple(alpha3, englishName, nativeName) })
    }

    @Test
    fun onlyCountriesSupportingTheTypeAreListed() {
        // Only CountryCode.US is expected for visas, so any country that also lists visas would
        // break this.
        assertEquals(listOf(CountryCode.US), useCase.build(DocumentType.VISA))
        assertEquals(emptyList<CountryCode>(), useCase.build(DocumentType.WORK_PERMIT))
    }
}
