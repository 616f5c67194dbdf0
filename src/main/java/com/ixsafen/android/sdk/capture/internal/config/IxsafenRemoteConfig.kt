/*
 * Remote settings for document video recording timing and two capture feature switches.
 */
package com.ixsafen.android.sdk.capture.internal.config

interface IxsafenRemoteConfig {
    val documentVideoRecordingFlashTurnOnMillisecond: Long
    val documentVideoRecordingDuration: Long
    val isImageQualityServiceEnabled: Boolean
    val isMultiImageCaptureEnabled: Boolean
}
