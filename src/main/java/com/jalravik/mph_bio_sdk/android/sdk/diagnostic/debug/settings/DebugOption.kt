/*
 * On/off switch with two values, ENABLED and DISABLED.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings

enum class DebugOption { ENABLED, DISABLED }
