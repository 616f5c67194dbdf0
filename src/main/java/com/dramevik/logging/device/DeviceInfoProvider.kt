/*
 * Contract for reporting device details, taking license and extra info, and returning collected
 * info as a string-keyed map.
 */
package com.dramevik.logging.device

import com.dramevik.logging.model.DeviceInfo
import com.dramevik.logging.model.LicenseInfo

interface DeviceInfoProvider {
    fun getDeviceInfo(): DeviceInfo
    fun setLicenseInfo(licenseInfo: LicenseInfo)
    fun setAdditionalInfo(info: Map<String, Any?>)
    fun collectInfo(): Map<String, Any?>
}
