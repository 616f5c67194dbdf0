/*
 * Reports an invalid license's earliest feature expiration as a license-validation event through
 * the analytics logger. The status fixed at construction decides whether anything is reported, and
 * nothing is sent unless LoggingManager is enabled.
 */
package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.EventType
import com.dramevik.smartsdk.analytics.LicenseExpirationStatus
import com.dramevik.smartsdk.analytics.LoggingManager
import com.dramevik.smartsdk.analytics.event.LicenseValidation
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense
import com.jalravik.lkms.android.sdk.lkms_core.license.LicenseStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class LicenseExpiryReporter(private val status: LicenseStatus) {
    fun reportLicenseExpiration(license: ILkmsLicense,
                                licenseExpirationStatus: LicenseExpirationStatus){
        if (status != LicenseStatus.INVALID) return
        val date = findEarliestExpiration(license)
        // Formats the date in the device's default time zone, with a numeric offset such as +0100
        // after the milliseconds.
        val timeZonedDate =  SimpleDateFormat(ISO_8601, Locale.getDefault()).format(date)
        val licenseValidation = LicenseValidation(
            license.id,
            timeZonedDate, licenseExpirationStatus)
        val event = Event(EventType.LICENSE_VALIDATION, licenseValidation)
        if (LoggingManager.enabled) {
            val savingMessage = "Saving event: ${event.eventType}"
            val dataMessage = "Data: ${event.data}"
            // Stores the event as a logger parameter keyed by its event name.
            LoggingManager.logger.setParameter(event.eventType.eventName, event.data)
        }
    }

    /**
     * Compares expirations by epoch milliseconds and gives null when the license has no features.
     */
    fun findEarliestExpiration(license: ILkmsLicense): Date? {
        return license.features
            .map {
                it.getExpirationDate()
            }.minByOrNull {
                it.time
            }
    }

    private companion object {
        const val ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    }
}
