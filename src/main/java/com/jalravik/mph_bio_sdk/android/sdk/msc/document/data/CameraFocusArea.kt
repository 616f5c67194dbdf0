package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data

/** Area of the preview, in pixels, the camera focuses on. */
class CameraFocusArea(val x: Int, val y: Int, val width: Int, val height: Int)
