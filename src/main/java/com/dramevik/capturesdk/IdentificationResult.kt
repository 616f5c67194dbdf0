/*
 * Implements the imported identification interfaces: a result whose mutable candidate list starts
 * empty, and candidates that pair a UUID with a Long score.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IIdentificationCandidate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IIdentificationResult
import java.util.UUID

class IdentificationResult : IIdentificationResult {
    override var identificationResults: List<IIdentificationCandidate> = emptyList()
}

data class IdentificationCandidate(override val uuid: UUID, override val score: Long) : IIdentificationCandidate
