/*
 * Holds one license check result: identifier, expiration date text and expiration status, visible
 * only within this module.
 */
package com.dramevik.smartsdk.analytics.event

import com.dramevik.smartsdk.analytics.LicenseExpirationStatus

internal data class LicenseValidation(
    val id :String,
    val expirationDate: String,
    val status : LicenseExpirationStatus
)
