/*
 * Groups the three strings passed to createLicence when a licence is fetched.
 */
package com.synetix.model

data class LkmsProfileData(
    val apiKey: String,
    val profileId: String,
    val lkmsServerUrl: String
)
