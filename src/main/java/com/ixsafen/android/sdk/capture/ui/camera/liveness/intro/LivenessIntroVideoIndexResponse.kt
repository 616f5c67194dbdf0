package com.ixsafen.android.sdk.capture.ui.camera.liveness.intro

import com.google.gson.annotations.SerializedName

/** The intro video URL for each language. */
internal data class LivenessIntroVideoIndexResponse(@SerializedName("videos") val videos: Map<String, String>)
