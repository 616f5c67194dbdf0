/*
 * Shows that GetCurrentCountryCodeUseCase reads the SIM country when build is called, not when the
 * result is subscribed: the ISO code changes after build, yet the single emitted value is still
 * the earlier one.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

import android.content.Context
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GetCurrentCountryCodeUseCaseTest {

    @Test
    fun buildEmitsTheSimCountryReadAtBuildTime() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimCountryIso("fr")
        val observable = GetCurrentCountryCodeUseCase(telephony).build()
        // toList below is the first subscription, so it happens after this change.
        shadowOf(telephony).setSimCountryIso("de")
        assertEquals(listOf("fr"), observable.toList().blockingGet())
    }
}
