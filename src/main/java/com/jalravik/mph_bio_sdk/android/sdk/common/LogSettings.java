/*
 * Settings interface that exposes a single LogLevel through getLogLevel.
 */
package com.jalravik.mph_bio_sdk.android.sdk.common;

public interface LogSettings {
    LogLevel getLogLevel();
}
