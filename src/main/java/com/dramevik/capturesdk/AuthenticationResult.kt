/*
 * Carries a Long score and an AuthenticationStatus as data-class properties implementing
 * IAuthenticationResult.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.AuthenticationStatus
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult

data class AuthenticationResult(override val score: Long, override val status: AuthenticationStatus) : IAuthenticationResult
