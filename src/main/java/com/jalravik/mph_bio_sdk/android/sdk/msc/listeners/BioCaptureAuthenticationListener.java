/*
 * Receives the result of an authentication, carrying its score and status.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.listeners;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.results.IAuthenticationResult;

public interface BioCaptureAuthenticationListener {
    void onAuthenticationResult(IAuthenticationResult result);
}
