// Stand-in for ML Kit's InputImage: keeps the image's luminance (NV21 Y plane, or computed from a Bitmap's pixels).
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val width: Int, val height: Int, val rotationDegrees: Int, internal val luminance: ByteArray) {
    companion object {
        const val IMAGE_FORMAT_NV21 = 17

        @JvmStatic fun fromByteArray(byteArray: ByteArray, width: Int, height: Int, rotationDegrees: Int, format: Int): InputImage {
            // Only NV21 passes here, though ML Kit also takes YV12; rotationDegrees goes
            // unchecked, where ML Kit allows just 0, 90, 180 and 270.
            require(format == IMAGE_FORMAT_NV21) { "Unsupported image format $format" }
            require(byteArray.size >= width * height) { "Image dimension, ByteBuffer size and format don't match" }
            return InputImage(width, height, rotationDegrees, byteArray.copyOf(width * height))
        }

        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val lum = ByteArray(w * h) { i ->
                val p = pixels[i]
                ((((p shr 16) and 0xff) * 299 + ((p shr 8) and 0xff) * 587 + (p and 0xff) * 114) / 1000).toByte()
            }
            return InputImage(w, h, rotationDegrees, lum)
        }
    }
}
