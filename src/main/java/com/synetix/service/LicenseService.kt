/*
 * Declares preparing a licence for use and removing held licences.
 */
package com.synetix.service

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException

interface LicenseService {
    @Throws(LkmsException::class)
    suspend fun prepareLicense()

    fun resetLicense()
}
