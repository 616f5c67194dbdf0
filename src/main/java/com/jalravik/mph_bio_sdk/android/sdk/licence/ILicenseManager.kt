/*
 * Licence contract of the bio SDK, expressed in LKMS core types. activate declares
 * invalid-licence, no-licence and unsatisfied-link LKMS exceptions. The createLicense overloads
 * and migrateToLkmsV3 return nothing and report through BioSdkLicenceAsyncCallbacks.
 * retrieveLicense and getExpirationDate return their value directly or throw LkmsException.
 */
package com.jalravik.mph_bio_sdk.android.sdk.licence

import android.content.Context
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsInvalidLicenseException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsUnsatisfiedLinkException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncCallbacks
import java.util.Date

/**
 * The SDK's licence: restore the stored one, create one from the LKMS server, activate it, remove it.
 */
interface ILicenseManager {

  @Throws(LkmsInvalidLicenseException::class, LkmsNoLicenseAvailableException::class,
      LkmsUnsatisfiedLinkException::class)
  fun activate(context: Context)

  @Throws(Exception::class)
  fun destroy(context: Context)

  /**
   * Takes a server URL and raw activation data, unlike the two overloads that take apiKey and
   * profileId; callbacks may be null.
   */
  fun createLicense(context: Context, lkmsServerUrl: String?, networkSettings: INetworkSettings,
                    activationData: ByteArray?, callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?)

  fun createLicense(context: Context, networkSettings: INetworkSettings, apiKey: String, profileId: String,
                    callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?)

  fun createLicense(context: Context, networkSettings: INetworkSettings, lkmsServerUrl: String?,
                    apiKey: String, profileId: String, callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?)

  @Throws(LkmsException::class)
  fun getExpirationDate(context: Context): Date

  /**
   * Here callbacks is non-null, unlike in the createLicense overloads.
   */
  fun migrateToLkmsV3(context: Context, networkSettings: INetworkSettings, lkmsServerUrl: String?,
                      apiKey: String, profileId: String, callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>)

  @Throws(LkmsException::class)
  fun retrieveLicense(context: Context?): ILkmsLicense

  fun removeLicense(context: Context?)
}
