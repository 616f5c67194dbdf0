/*
 * Identification result holding the list of candidates, read-only through this interface.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.results

interface IIdentificationResult {
    val identificationResults: List<IIdentificationCandidate>
}
