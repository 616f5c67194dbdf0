/*
 * Prepares a licence for use by combining the store, the provider and the wrapper. A licence that
 * is either restored or freshly fetched is followed by activation through the wrapper. A failed
 * fetch is rethrown, so callers see the provider's own exception, and activation errors also
 * propagate. resetLicense only asks the wrapper to remove licences.
 */
package com.synetix.service

import android.util.Log
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsInvalidLicenseException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsUnsatisfiedLinkException
import com.synetix.provider.LicenseProvider
import com.synetix.provider.LicenseStore
import com.synetix.wrapper.LicenseManagerWrapper

class LkmsLicenseService(
    private val licenseManager: LicenseManagerWrapper,
    private val licenseProvider: LicenseProvider,
    private val licenseStore: LicenseStore
) : LicenseService
{

    companion object {
        private const val TAG = "LkmsLicenseService"
    }

    @Throws(LkmsException::class)
    override suspend fun prepareLicense() {
        Log.d(TAG, "Lkms licences preparation started")

        // A stored licence is used first; only when none can be restored is a new one fetched
        licenseStore
            .restoreLicence()
            .onSuccess { activateLicense(); return }

        licenseProvider
            .fetchLicence()
            .onSuccess { activateLicense(); return }
            .onFailure { throw it }
    }

    override fun resetLicense() {
        Log.d(TAG, "Reseting licences")
        licenseManager.removeLicences()
    }


    @Throws(
        LkmsInvalidLicenseException::class,
        LkmsNoLicenseAvailableException::class,
        LkmsUnsatisfiedLinkException::class
    )
    // This runs only after a successful restore or fetch, and none of its exceptions are caught
    // here.
    private fun activateLicense() {
        Log.d(TAG, "Activating Lkms licence")
        licenseManager.activate()
    }
}
