/*
 * Implements the licence contract by forwarding each call to an ILicenseManager, together with the
 * Android Context it holds. The three synchronous methods pass straight through and let the
 * manager's exceptions propagate. createLicence adapts the manager's callback-based creation into
 * a CompletableDeferred. It passes the profile's server URL, API key and profile id to the
 * manager, then completes the deferred from whichever callback fires.
 */
package com.synetix.wrapper

import android.content.Context
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsInvalidLicenseException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsUnsatisfiedLinkException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings
import com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncCallbacks
import com.synetix.model.LkmsProfileData
import kotlinx.coroutines.CompletableDeferred

class LkmsLicenseManagerWrapper(private val context: Context, private val licenseManager: ILicenseManager): LicenseManagerWrapper {
  override fun removeLicences() {
    licenseManager.removeLicense(context)
  }

  @Throws(LkmsInvalidLicenseException::class, LkmsNoLicenseAvailableException::class, LkmsUnsatisfiedLinkException::class)
  override fun activate() {
    licenseManager.activate(context)
  }

  @Throws(LkmsException::class)
  override fun restoreLicence(): ILkmsLicense {
    return licenseManager.retrieveLicense(context)
  }

  override suspend fun createLicence(
    networkSettings: INetworkSettings,
    profileData: LkmsProfileData
  ): CompletableDeferred<Result<ILkmsLicense>> {
    // Created before the call so that a callback fired synchronously inside createLicense still
    // has something to complete.
    val deferredResult = CompletableDeferred<Result<ILkmsLicense>>()
    licenseManager.createLicense(
      context,
      networkSettings,
      profileData.lkmsServerUrl,
      profileData.apiKey,
      profileData.profileId,
      object: BioSdkLicenceAsyncCallbacks<ILkmsLicense>{
        override fun onSuccess(licence: ILkmsLicense) {
          deferredResult.complete(Result.success(licence))
        }

        // This completes exceptionally rather than with Result.failure, so await() rethrows the
        // LkmsException instead of returning a failed Result.
        override fun onError(error: LkmsException) {
          deferredResult.completeExceptionally(error)
        }

        override fun onPreExecute() {
        }
      }
    )
    // Returned at once and possibly still incomplete; callers must await it before using the
    // licence.
    return deferredResult
  }
}
