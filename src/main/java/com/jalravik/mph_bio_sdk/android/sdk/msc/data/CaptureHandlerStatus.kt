/*
 * Handler activity: stopped, showing a preview, or capturing.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data

enum class CaptureHandlerStatus { STOP, PREVIEW, CAPTURE }
