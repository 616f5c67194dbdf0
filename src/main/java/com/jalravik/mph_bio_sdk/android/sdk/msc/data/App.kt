package com.jalravik.mph_bio_sdk.android.sdk.msc.data

/** Engine application a capture handler runs; the value goes to MSCEngine.Init. */
enum class App(val mscValue: Int) {
    MSC_APP_FACE(1), MSC_APP_FP(2), MSC_APP_EYES_DETECTOR(3), MSC_APP_MRZ(4), MSC_APP_DOC(5), MSC_APP_BARCODE(6)
}
