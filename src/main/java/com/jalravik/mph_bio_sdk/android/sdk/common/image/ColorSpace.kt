package com.jalravik.mph_bio_sdk.android.sdk.common.image

/** Color spectrum supported by SDK */
enum class ColorSpace constructor(private val value: Int) {
    /** Gray scale */
    Y8(0),

    /** Gray scale 16 bits, little endian */
    Y16LE(1),

    /** 24 bits pixels bluegreenred (BGR) */
    BGR24(2),

    /** 24 bits pixels RGB */
    RGB24(3),

    /** 32 bit pixels RGBA */
    RGBA32(4),

    /** YUV 4:2:0 - 12 bits per pixel */
    NV12(5),

    /** YVU 4:2:0 - 12 bits per pixel */
    NV21(6),

    /** YUV 4:4:4 - 24 bits per pixel YUV */
    YUV444(7),

    /** Packed YUV 4:4:4 - 32 bits per pixel - AYUV order */
    AYUV444(8),

    /**
     * Contains alpha and Y ( gray scale) on 8 bits per pixel
     */
    A8Y8(9);
}
