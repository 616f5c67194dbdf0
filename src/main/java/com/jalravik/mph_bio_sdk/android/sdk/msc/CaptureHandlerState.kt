/*
 * States a capture handler can be in: idle, started, stopped, finished or destroyed.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

enum class CaptureHandlerState { IDLE, STARTED, STOPPED, FINISHED, DESTROYED }
