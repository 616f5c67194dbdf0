/*
 * Emits the SIM country ISO code once, read from TelephonyManager at the moment build is called.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

import android.telephony.TelephonyManager
import io.reactivex.rxjava3.core.Observable

internal open class GetCurrentCountryCodeUseCase(
    private val telephonyManager: TelephonyManager
) {

    open fun build(): Observable<String> = Observable.just(telephonyManager.simCountryIso)
}
