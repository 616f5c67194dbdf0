/*
 * Pairs a profile id with a version string in an immutable value compared field by field.
 */
package com.dramevik.logging.model

data class LicenseInfo(
        val profileId: String,
        val version: String)
