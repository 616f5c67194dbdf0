/*
 * An enum with two license states: renewed or expired.
 */
package com.dramevik.smartsdk.analytics

enum class LicenseExpirationStatus { RENEWED, EXPIRED }
