package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data

/** Engine parameters of the camera focus area. */
enum class CameraFocusSettings(val mscValue: Int) {
    MSC_CAMERA_FOCUS_START_X(197384), MSC_CAMERA_FOCUS_START_Y(197385),
    MSC_CAMERA_FOCUS_AREA_WIDTH(197386), MSC_CAMERA_FOCUS_AREA_HEIGHT(197387)
}
