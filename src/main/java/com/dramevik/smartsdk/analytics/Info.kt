package com.dramevik.smartsdk.analytics

/**
 * Version information.
 *
 * @param version Version.
 */
class Info internal constructor(
    val version: String
)
