/*
 * Declares the licence operations callers rely on: removing stored licences, activating, restoring
 * a saved licence and creating a new one asynchronously.
 */
package com.synetix.wrapper

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsInvalidLicenseException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsUnsatisfiedLinkException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings
import com.synetix.model.LkmsProfileData
import kotlinx.coroutines.CompletableDeferred

interface LicenseManagerWrapper {
  fun removeLicences()
  @Throws(LkmsInvalidLicenseException::class, LkmsNoLicenseAvailableException::class, LkmsUnsatisfiedLinkException::class)
  fun activate()
  /**
   * The return type is non-null, so the only declared failure path is LkmsException.
   */
  @Throws(LkmsException::class)
  fun restoreLicence(): ILkmsLicense
  /**
   * The licence exists only once the deferred completes.
   */
  suspend fun createLicence(networkSettings: INetworkSettings, profileData: LkmsProfileData): CompletableDeferred<Result<ILkmsLicense>>
}
