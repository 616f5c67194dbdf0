/*
 * Gathers device identity and app metadata for logs. getDeviceInfo combines the build-reported
 * name and OS version, a fixed platform name and a device id kept in private shared preferences.
 * collectInfo builds a map holding an "app" entry read from the package manager, the current
 * license and every additional entry. The setters replace license and additional info, so later
 * collectInfo calls reflect the latest values.
 */
package com.dramevik.logging.device

import android.content.Context
import android.content.pm.PackageInfo
import com.dramevik.logging.model.AppInfo
import com.dramevik.logging.model.DeviceInfo
import com.dramevik.logging.model.LicenseInfo
import java.util.UUID

class DeviceInfoCollector(
    private var additionalInfo: Map<String, Any?>,
    private val context: Context,
    private var licenseInfo: LicenseInfo
) : DeviceInfoProvider {
    companion object {
        private const val DEVICE_ID_KEY = "DEVICE_ID"
    }

    /**
     * This file holds the persisted device id.
     */
    private val preferences = context.getSharedPreferences("DEVICE_PREFERENCES", Context.MODE_PRIVATE)
    private val packageManager = context.packageManager
    private val applicationInfo = context.applicationContext.applicationInfo

    private fun osVersion(): String {
        return android.os.Build.VERSION.RELEASE
    }

    /**
     * Both parts are capitalized before comparing, so a model already prefixed by its maker is not
     * doubled: maker "Google" with model "Google Pixel" gives "Google Pixel", while model "Pixel"
     * gives "Google Pixel" too.
     */
    private fun deviceName(): String {
        val manufacturer = android.os.Build.MANUFACTURER.capitalize()
        val model = android.os.Build.MODEL.capitalize()
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    private fun platform(): String {
        return "Android"
    }

    // Returns the stored device id, generating and persisting a random one on first use
    private fun getOrCreateDeviceId(): String {
        // A random default is built on every call but only kept when the key is missing;
        // persisting it below makes later calls return the same id.
        val deviceId = preferences.getString(DEVICE_ID_KEY, UUID.randomUUID().toString()) as String
        if (!preferences.contains(DEVICE_ID_KEY)) {
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply()
        }
        return deviceId
    }

    override fun getDeviceInfo(): DeviceInfo {
        return DeviceInfo(
                name = deviceName(),
                osVersion = osVersion(),
                osName = platform(),
                id = getOrCreateDeviceId()
        )
    }

    override fun setLicenseInfo(licenseInfo: LicenseInfo) {
        this.licenseInfo = licenseInfo
    }

    override fun setAdditionalInfo(info: Map<String, Any?>) {
        this.additionalInfo = info
    }

    override fun collectInfo(): Map<String, Any?> {

        val appName = applicationInfo.loadLabel(packageManager).toString()
        val bundleId = context.applicationContext.packageName
        // Looks up this app's own package with no flags; versionCode is the integer field turned
        // into text.
        val packageInfo: PackageInfo = packageManager.getPackageInfo(bundleId,  0)
        val version = packageInfo.versionName
        val versionCode = packageInfo.versionCode.toString()
        val appInfo = AppInfo(bundleId, appName, version, versionCode)

        // Additional entries come last, so toMap keeps their value when a key repeats; an extra
        // entry named "app" or "license" replaces the built one.
        val result: List<Pair<String, Any?>> = listOf(
                "app" to appInfo,
                "license" to licenseInfo
        ) + (additionalInfo.map { Pair(it.key, it.value) })
        return result.toMap()
    }
}
