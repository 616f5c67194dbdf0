package com.jalravik.mph_bio_sdk.android.sdk.licence

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import com.dramevik.capturesdk.LicenseExpiryReporter
import com.dramevik.capturesdk.LoggingInitializer
import com.dramevik.capturesdk.RemoteLoggerEventReporter
import com.dramevik.smartsdk.analytics.LicenseExpirationStatus
import com.dramevik.smartsdk.analytics.LoggingManager
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsInvalidLicenseException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsUnsatisfiedLinkException
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings
import com.jalravik.lkms.android.sdk.lkms_core.service.LkmsCore
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.licence.async.BioSdkLicenceAsyncTask
import com.jalravik.mph_bio_sdk.android.sdk.licence.error.LicenseExpiredException
import java.nio.ByteBuffer
import java.util.Date

/**
 * Manager to deal with Lkms stuff.
 */
class LicenseManager(context: Context?) : ILicenseManager {

  /**
   * Set by retrieveLicense and read by the creation tasks when they run; it stays null until a
   * license passes, or fails, validation.
   */
  @JvmField
  internal var statusReporter: LicenseExpiryReporter? = null

  init {
    // The context is only checked here, never stored.
    require(context != null) { "Context may not be null" }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager#activate(android.content.Context)
   */
  @Throws(LkmsInvalidLicenseException::class, LkmsNoLicenseAvailableException::class,
      LkmsUnsatisfiedLinkException::class)
  /**
   * Loads the native libraries before LkmsCore.init, and refreshes the remote logger only when
   * logging is enabled and a logger already exists.
   */
  override fun activate(context: Context) {
    System.loadLibrary("gnustl_shared")
    System.loadLibrary("license-holder-lkms")
    LkmsCore.init(context)
    if (LoggingInitializer.isEnabled) {
      val logger = if (LoggingManager.isLoggerInitialized) LoggingManager.logger else null
      if (logger != null) {
        (logger as RemoteLoggerEventReporter).remoteLogger
            .updateConfiguration(LoggingInitializer.createConfiguration(context))
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager#destroy(android.content. Context)
   */
  @Throws(Exception::class)
  override fun destroy(context: Context) {
  }

  /**
   * Creates a license asynchronously from the given LKMS server url and activation data.
   *
   * @param context
   * for Lkms
   * @param lkmsServerUrl
   * The url to get the Lkms from
   * @param activationData
   * The activation data sent to the LKMS server.
   */
  @java.lang.Deprecated
  override fun createLicense(context: Context, lkmsServerUrl: String?,
                             networkSettings: INetworkSettings, activationData: ByteArray?,
                             callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?) {
    try {
      // Runs first so that statusReporter matches the installed license before the RENEWED report;
      // retrieval errors are swallowed, so creation still goes ahead without a license.
      retrieveLicense(context)

    } catch (e: LkmsException) {
       // a missing or invalid license is ignored here
    }
    // The arguments are checked only after the retrieval above has run.
    if (lkmsServerUrl == null) {
      throw IllegalArgumentException("url may not be null")
    }
    if (activationData == null) {
      throw IllegalArgumentException("activationData may not be null")
    }
    if (callbacks == null) {
      throw IllegalArgumentException("events may not be null")
    }
    val task = object : BioSdkLicenceAsyncTask<ILkmsLicense>(callbacks) {
      @Throws(LkmsException::class)
      override fun serviceCall(): ILkmsLicense {
        val license = LkmsCore.createLicense(context, networkSettings, lkmsServerUrl, activationData)
        statusReporter?.reportLicenseExpiration(license, LicenseExpirationStatus.RENEWED)
        return license
      }
    }
    // From Honeycomb on, the task is sent to the shared thread pool; older platforms use plain
    // execute().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    } else {
      task.execute()
    }
  }

  /**
   * Request a new license using the v3 of lkms on the default server
   * @param context Android application context
   * @param networkSettings Network settings
   * @param apiKey Lkms api key
   * @param profileId Lkms profile id
   */
  override fun createLicense(context: Context, networkSettings: INetworkSettings,
                             apiKey: String, profileId: String,
                             callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?) {
    try {
      // Prepares statusReporter for the RENEWED report; a missing or invalid license does not stop
      // creation.
      retrieveLicense(context)

    } catch (e: LkmsException) {
      // a missing or invalid license is ignored here
    }
    if (callbacks == null) {
      throw IllegalArgumentException("events may not be null")
    }

    val task = object : BioSdkLicenceAsyncTask<ILkmsLicense>(callbacks) {

      @Throws(LkmsException::class)
      override fun serviceCall(): ILkmsLicense {
        val license = LkmsCore.createLicenseV3(context, networkSettings, defaultServerUrl, apiKey, profileId)
        statusReporter?.reportLicenseExpiration(license, LicenseExpirationStatus.RENEWED)
        return license
      }
    }
    task.execute()
  }

  override fun createLicense(context: Context, networkSettings: INetworkSettings,
                             lkmsServerUrl: String?, apiKey: String, profileId: String,
                             callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>?) {
    try {
      retrieveLicense(context)

    } catch (e: LkmsException) {
      // a missing or invalid license is ignored here
    }
    if (lkmsServerUrl == null) {
      throw IllegalArgumentException("url may not be null")
    }
    if (callbacks == null) {
      throw IllegalArgumentException("events may not be null")
    }
    // The manager is passed rather than its reporter, so statusReporter is read when the task
    // runs.
    LicenseCreationTask(this, callbacks, context, networkSettings, lkmsServerUrl, apiKey, profileId).execute()
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager#getExpirationDate(android. content.Context)
   */
  @Throws(LkmsException::class)
  override fun getExpirationDate(context: Context): Date {
    // Throws LicenseExpiredException when expired, after reporting EXPIRED.
    val license = retrieveLicense(context)
    var expirationDate: Date? = null
    // The license expires with its earliest feature, e.g. features ending in March and June give
    // March.
    for (feature in license.features) {
      if (expirationDate == null || feature.expirationDate.before(expirationDate)) {
        expirationDate = feature.expirationDate
      }
    }
    if (expirationDate == null) {
      // license has no features, cannot obtain expiration date
      throw LkmsException("Can not get expiration date")
    }
    return expirationDate
  }

  override fun migrateToLkmsV3(context: Context, networkSettings: INetworkSettings,
                               lkmsServerUrl: String?, apiKey: String, profileId: String,
                               callbacks: BioSdkLicenceAsyncCallbacks<ILkmsLicense>) {
    var license: ILkmsLicense? = null
    try {
      // On failure license stays null, which leads to creating a new license.
      license = retrieveLicense(context)
    } catch (e: LkmsException) {
      // Issue while trying to retrieve currently installed license.
      val error = "Can not fetch license: ${e.message}"
    }
    // Without a license, or with a license that is not LKMS v3, a new license is created.
    if (license == null || isLkmsVersionSupported(license)) {
      // Remove the license.
      try {
        // A link failure while removing is swallowed, and creation still goes ahead.
        LkmsCore.cleanLicense(context)
      } catch (e: LkmsUnsatisfiedLinkException) {
        val error = "Exception when removing the license: ${e.message}"
      }
      // Forwards every event to the original callbacks.
      val newCallback = object : BioSdkLicenceAsyncCallbacks<ILkmsLicense> {
        override fun onError(e: LkmsException) {
          callbacks.onError(e)
        }

        override fun onPreExecute() {
          callbacks.onPreExecute()
        }

        override fun onSuccess(license: ILkmsLicense?) {
          callbacks.onSuccess(license)
        }
      }
      try {
        retrieveLicense(context)
      } catch (e: LkmsException) {
        // a missing or invalid license is ignored here
      }
      // This check comes after cleanLicense, so a null url throws with the old license already
      // removed.
      if (lkmsServerUrl == null) {
        throw IllegalArgumentException("url may not be null")
      }
      LicenseCreationTask(this, newCallback, context, networkSettings,
          lkmsServerUrl, apiKey, profileId).execute()
    } else {
      // If the license is up to date, just execute onSuccess callback and finish.
      callbacks.onSuccess(license)
    }
  }

  @Throws(LkmsException::class)
  override fun retrieveLicense(context: Context?): ILkmsLicense {
    // Errors from getLicense skip the handling below and reach the caller unchanged.
    val license = LkmsCore.getLicense(context)
    isLkmsVersionSupported(license)
    try {
      val id = license.id
      for (feature in license.features) {
        // Every feature must validate; the first failure stops the loop.
        LkmsCore.validateLicense(context, id, feature.name)
      }
      statusReporter = LicenseExpiryReporter(license.status)
    }
    catch (e: LkmsException) {
      // if no license, no reporting
      if (!(e is LkmsNoLicenseAvailableException)) {
        // otherwise prepare a statusReporter for this license
        statusReporter = LicenseExpiryReporter(license.status)
      }
      // Expiry is recognised by class name; it is reported, then rethrown as
      // LicenseExpiredException. With no license available, statusReporter keeps its previous
      // value.
      if (e::class.java.name.contains("LkmsLicenseExpiredException")) {
        statusReporter?.reportLicenseExpiration(license, LicenseExpirationStatus.EXPIRED)
        throw LicenseExpiredException("License expired. Please fetch new one.")
      }
      else {
        throw e
      }
    }
    return license
  }

  override fun removeLicense(context: Context?) {
    try {
      LkmsCore.cleanLicense(context)
    } catch (e: LkmsUnsatisfiedLinkException) {
      val error = "Exception when removing the license: ${e.message}"
    }

  }

  /**
   * Walks the items of the license data, each made of a two byte length, a one byte name length and a name, and
   * looks for a field named "X509", which only LKMS v3 licenses carry.
   *
   * @param license the license to check
   * @return false when an LKMS v3 license is detected, true otherwise
   */
  fun isLkmsVersionSupported(license: ILkmsLicense): Boolean {
    try {
      val data = license.data
      var i = 0
      while (i < data.size) {
        // ByteBuffer reads big-endian, and the two length bytes themselves are added, e.g. 00 07
        // gives an item of 9 bytes, so the next item starts 9 bytes later.
        val itemLength = (ByteBuffer.wrap(data, i, TWO_BYTES).short + 2).toShort()
        var offset = i + TWO_BYTES
        // The name length byte is signed, so a value above 127 turns negative and copyOfRange
        // throws.
        val sizeLength = ByteBuffer.wrap(data, offset, 1).get().toShort()
        offset++
        val fieldName = String(data.copyOfRange(offset, sizeLength + offset))
        if (fieldName == CERTIFICATE_TYPE) {
          // lkms v3 license detected
          return false
        }
        // Data that ends before a full item, or any other read error, is caught below, and the
        // method returns true.
        i += itemLength.toInt()
      }
    } catch (e: Exception) {
      // silent catch
      val error = "Error during lkms version check: ${e.message}"
    }
    return true
  }

  /**
   * Runs once when the class is first loaded, so the libraries are usually present before
   * activate.
   */
  companion object Static {

    init {
      try {
        System.loadLibrary("gnustl_shared")
        System.loadLibrary("license-holder-lkms")
        System.loadLibrary("mscengine")
        System.loadLibrary("MorphoLite")
      } catch (unsatisfied: UnsatisfiedLinkError) {
        // ignored, activate loads the LKMS libraries again
      }

    }

    var instance: LicenseManager? = null

    /** The built-in LKMS server of the apiKey/profileId createLicense form. */
    var defaultServerUrl = "https://license-server.example/api"

    /**
     * Number of bytes to read to a short.
     */
    private val TWO_BYTES = 2

    /**
     * Name of the field that marks an LKMS v3 license.
     */
    private val CERTIFICATE_TYPE = "X509"
  }
}
