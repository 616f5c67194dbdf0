/*
 * Error kinds a biometric capture reports, such as a timeout or a liveness failure.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data

enum class CaptureError {
    NO_INFO, CAPTURE_TIMEOUT, LIVENESS_CHECK, BAD_CAPTURE_FACE, BAD_CAPTURE_FINGERS, BAD_CAPTURE_HAND, CAPTURE_DELAYED
}
