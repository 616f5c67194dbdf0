/*
 * The two outcomes an authentication result reports: success or failure.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.results

enum class AuthenticationStatus {
    SUCCESS, FAILURE
}
