/*
 * Abstracts how an ILicenseManager is obtained, so callers need not build one.
 */
package com.synetix.provider

import com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager

interface LicenseManagerProvider {
    fun provideLicenseManager(): ILicenseManager
}
