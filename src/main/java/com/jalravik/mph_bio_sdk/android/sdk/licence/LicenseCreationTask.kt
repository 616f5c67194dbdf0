/*
 * Creates an LKMS v3 license from the given server URL, API key and profile id as a
 * BioSdkLicenceAsyncTask. serviceCall reports each new license as renewed through the owning
 * LicenseManager, then returns it to the base task.
 */
package com.jalravik.mph_bio_sdk.android.sdk.licence

import android.content.Context
import com.dramevik.smartsdk.analytics.LicenseExpirationStatus
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings
import com.jalravik.lkms.android.sdk.lkms_core.service.LkmsCore
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncTask

/**
 * Creates an LKMS v3 license in the background and reports the renewal
 * through [LicenseManager.statusReporter]
 */
class LicenseCreationTask(
    val manager: LicenseManager,
    callback: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?,

    private val context: Context,
    private val networkSettings: INetworkSettings,
    private val lkmsServerUrl: String,
    private val apiKey: String,
    private val profileId: String
) : BioSdkLicenceAsyncTask<ILkmsLicense>(callback) {

  /**
   * An LkmsException from createLicenseV3 propagates out of serviceCall, so a failed creation
   * never reaches the renewal report.
   */
  @Throws(LkmsException::class)
  override fun serviceCall(): ILkmsLicense {
    val license = LkmsCore.createLicenseV3(this.context, this.networkSettings, lkmsServerUrl, apiKey, profileId)
    // statusReporter stays null until LicenseManager.retrieveLicense sets it; while null, the
    // renewal is not reported.
    manager.statusReporter?.reportLicenseExpiration(license, LicenseExpirationStatus.RENEWED)
    return license
  }
}
