/*
 * Fetches a licence by building network settings with the configured timeout and passing them,
 * with the profile data, to the wrapper's createLicence. It then suspends until that result is
 * ready, so callers get a Result rather than an exception for a failed fetch.
 */
package com.synetix.provider

import android.util.Log
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.NetworkSettings
import com.synetix.model.LkmsProfileData
import com.synetix.wrapper.LicenseManagerWrapper

class LkmsLicenseProvider(
    private val timeout: Long,
    private val profileData: LkmsProfileData,
    private val licenseManager: LicenseManagerWrapper
) : LicenseProvider {

    companion object {
        private const val TAG = "LkmsLicenseProvider"
    }

    override suspend fun fetchLicence(): Result<ILkmsLicense> {
        Log.d(TAG, "Trying to fetch lkms licence")

        val networkSettings = prepareNetworkSettings()

        // await suspends until createLicence's pending result is ready, and that Result is
        // returned unchanged.
        return licenseManager.createLicence(networkSettings, profileData).await()
    }

    private fun prepareNetworkSettings(): NetworkSettings {
        val settings = NetworkSettings()
        // The timeout field is taken as seconds with no conversion, so 30 means a 30-second limit.
        settings.setTimeoutInSeconds(timeout)
        return settings
    }
}
