package com.ixsafen.android.sdk.capture.ui.camera

/** A camera frame of the document: NV21 for real-time analysis, else JPEG. */
internal class DocumentDetectionFrame(val data: ByteArray, val frameWidth: Int, val frameHeight: Int, val rotation: Int)
