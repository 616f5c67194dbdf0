/*
 * Restores a licence through the wrapper and logs each outcome. The no-licence-available exception
 * becomes a failed Result instead of escaping. Any other LkmsException is not caught and
 * propagates to the caller, as the @Throws annotation declares.
 */
package com.synetix.provider

import android.util.Log
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.synetix.wrapper.LicenseManagerWrapper

class LkmsLicenseStore(
    private val licenseManager: LicenseManagerWrapper
) : LicenseStore {

    companion object {
        private const val TAG = "LkmsLicenseStore"
    }

    @Throws(LkmsException::class)
    override fun restoreLicence(): Result<ILkmsLicense> {
        return try {
            Log.d(TAG, "Trying to restore licences")
            val restoredLicence = licenseManager.restoreLicence()
            Log.d(TAG, "-Licence successfully restored")

            Result.success(restoredLicence)

        } catch (exception: LkmsNoLicenseAvailableException) {
            Log.e(TAG, "-Failed to restore licences: ${exception.message}")

            // LkmsLicenseService treats this failure as the cue to fetch a new licence instead of
            // stopping.
            Result.failure(exception)
        }
    }
}
