/*
 * Encoding event record: biometric modality, duration, file list, and quality defaulting to 0.
 */
package com.dramevik.smartsdk.analytics.event

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality

data class Encoding(
    val quality: Int = 0,
    val modality: BiometricModality,
    val duration: Long,
    val datFiles: List<String>
)
