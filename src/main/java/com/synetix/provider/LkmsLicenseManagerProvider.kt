/*
 * Supplies license managers by asking BioSdk to create one from the held Android context.
 */
package com.synetix.provider

import android.content.Context
import com.jalravik.mph_bio_sdk.android.sdk.BioSdk
import com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager

class LkmsLicenseManagerProvider(private val context: Context) : LicenseManagerProvider {
    /**
     * A new manager is requested on every call, and nothing is cached here.
     */
    override fun provideLicenseManager(): ILicenseManager = BioSdk.createLicenseManager(context)
}
