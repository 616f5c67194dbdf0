package com.jalravik.mph_bio_sdk.android.sdk.msc.data

/** Device camera; the value is the facing code the engine's camera layer resolves (1 front, 2 back). */
enum class Camera(val mscValue: Int) { FRONT(1), REAR(2) }
