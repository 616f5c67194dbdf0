package com.jalravik.mph_bio_sdk.android.sdk.msc.data.liveness

/** Marker for the liveness modes of the capture options. */
interface Liveness
