/*
 * Gathers device and application details for reporting. collectDeviceInfo returns a device record
 * whose id is kept in private shared preferences. collectMetadata bundles the app's identity, the
 * license passed in at construction, and SDK info listing the plugins found in the app's assets.
 * Both methods reach Android system services only through the context given at construction.
 */
package com.dramevik.capturesdk

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.dramevik.logging.model.LicenseInfo
import com.dramevik.plugin.core.features.Assets
import com.dramevik.smartsdk.analytics.Info
import com.dramevik.smartsdk.analytics.SmartSdkInfo
import java.util.UUID

class AppInfoCollector(private val context : Context,
                       private val licenseInfo: LicenseInfo
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("DEVICE_PREFERENCES", Context.MODE_PRIVATE)
    private val packageManager: PackageManager = context.packageManager
    private val applicationInfo: ApplicationInfo = context.applicationContext.applicationInfo

    fun collectDeviceInfo() : DeviceInfo {
        val deviceName = deviceModel()
        val osVersion = Build.VERSION.RELEASE
        // The default UUID is created on every call but is only used when no id is stored yet.
        val deviceId = preferences.getString("DEVICE_ID", UUID.randomUUID().toString()) as String

        // Saving the id on the first call keeps it stable, so later calls and app restarts return
        // the same value.
        if(!preferences.contains("DEVICE_ID"))
            preferences.edit().putString("DEVICE_ID", deviceId).apply()

        return DeviceInfo(
            id = deviceId,
            name = deviceName,
            osName = "Android",
            osVersion = osVersion
        )
    }

    fun deviceModel(): String {
        val manufacturer = Build.MANUFACTURER.capitalize()
        val model = Build.MODEL.capitalize()
        // This avoids repeating the brand: manufacturer "acme" with model "Acme X1" gives "Acme
        // X1", and "acme" with "x1" also gives "Acme X1".
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    /**
     * Keys are plugin names derived from the asset file names. Each plugin gets the same fixed
     * version, and duplicate names collapse into one entry.
     */
    fun buildPluginInfos(plugins: List<String>) : Map<String, Info> {
        return plugins
            .map { Assets.datFileNameToPluginName(it) }
            .map { Pair(it, Info("4.27.0")) }
            .toMap()
    }

    fun collectMetadata(): Map<String, Any?> {
        val appLoader = AssetPluginLoader(context)
        val appPlugins = appLoader.listAvailablePlugins(Assets.PLUGIN_CONFIGURATION_PATH)
        val appName = applicationInfo.loadLabel(packageManager).toString()
        val packageName = context.applicationContext.packageName
        val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        val appVersion: String = packageInfo.versionName
        val buildNumber: String = packageInfo.versionCode.toString()

        val plugins = buildPluginInfos(appPlugins)

        return mapOf(
            "app" to AppInformation(
                id = packageName,
                name = appName,
                version = appVersion,
                build = buildNumber
            ),
            "license" to licenseInfo,
            "smartSdk" to SmartSdkInfo(version = "4.27.0", plugins = plugins)
        )
    }
}
