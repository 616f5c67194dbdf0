/*
 * Interface with a single getter that returns a version as a String.
 */
package com.jalravik.mph_bio_sdk.android.sdk.common;

public interface IBioSdkInfo {
    String getVersion();
}
