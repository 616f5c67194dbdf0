/*
 * Two values: LAST_SESSION_ONLY and ALL_SESSIONS.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings

enum class DataStoringType { LAST_SESSION_ONLY, ALL_SESSIONS }
