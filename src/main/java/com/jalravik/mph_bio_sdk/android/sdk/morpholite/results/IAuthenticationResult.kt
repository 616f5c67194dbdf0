/*
 * Authentication result: a long score and a success or failure status.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.results

interface IAuthenticationResult {
    val score: Long
    val status: AuthenticationStatus
}
