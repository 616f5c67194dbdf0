/*
 * Restores a licence synchronously and returns it in a Result, while also being declared able to
 * throw LkmsException.
 */
package com.synetix.provider

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense

interface LicenseStore {
    @Throws(LkmsException::class)
    fun restoreLicence(): Result<ILkmsLicense>
}
