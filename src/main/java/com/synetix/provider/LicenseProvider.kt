/*
 * Fetches a licence asynchronously, reporting success or failure through a Result.
 */
package com.synetix.provider

import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense

interface LicenseProvider {
    suspend fun fetchLicence(): Result<ILkmsLicense>
}
