package com.dramevik.smartsdk.experimental.api.biostore

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.TemplateSource
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality
import java.util.UUID

/**
 * Represents biometrics data entity persisted by the storage.
 */
sealed class BiometricsData {
    /**
     * Entity identifier.
     */
    abstract val id: UUID?

    /**
     * User identifier.
     */
    abstract val userId: UUID?

    /**
     * Data modality.
     */
    abstract val modality: BiometricModality

    /**
     * Data source.
     */
    abstract val source: TemplateSource

    /**
     * Data capture location.
     */
    abstract val location: BiometricLocation

    /**
     * Buffer data.
     */
    abstract val buffer: ByteArray
}
