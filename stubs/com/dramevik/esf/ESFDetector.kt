// Stand-in for the ESF (document security feature) detector library: scores the image's specular highlights.
package com.dramevik.esf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.dramevik.plugin.core.features.document.esf.Detector
import com.dramevik.plugin.core.features.document.esf.ESFStatus
import com.dramevik.plugin.core.features.document.esf.EsfData

class ESFDetector : Detector {
    /** Primary score: per mille of near-white pixels; secondary: mean luminance. Found when highlights are present. */
    override fun detectESF(bitmap: Bitmap): EsfData {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val luma = pixels.map { (Color.red(it) * 299 + Color.green(it) * 587 + Color.blue(it) * 114) / 1000 }
        val highlights = if (luma.isEmpty()) 0 else luma.count { it >= 250 } * 1000 / luma.size
        val mean = if (luma.isEmpty()) 0 else luma.sum() / luma.size
        return EsfData(if (highlights > 0) ESFStatus.FOUND else ESFStatus.NOT_FOUND, highlights, mean)
    }

    override fun detectESF(image: ByteArray, imgWidth: Int, imgHeight: Int): EsfData =
        detectESF(BitmapFactory.decodeByteArray(image, 0, image.size) ?: throw IllegalArgumentException("Undecodable image"))
}
