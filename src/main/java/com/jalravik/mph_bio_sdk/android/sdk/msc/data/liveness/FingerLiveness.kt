/*
 * Finger liveness modes: none, very low, low or medium.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness

enum class FingerLiveness : Liveness { NO_LIVENESS, VERY_LOW, LOW, MEDIUM }
