/*
 * One identification match: the candidate's UUID and its long score.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.results

import java.util.UUID

interface IIdentificationCandidate {
    val uuid: UUID
    val score: Long
}
