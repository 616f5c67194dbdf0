package com.dramevik.plugin.core.features.document.esf

import android.graphics.Bitmap

/**
 * ESF Detector
 * This interface provides esf detection based on image passed interface
 */
interface Detector {

    /**
     * Detects ESF status and calculation for passed argument of bitmap
     * @param bitmap Android [Bitmap] object
     * @return [EsfData]
     */
    fun detectESF(bitmap: Bitmap): EsfData

    /**
     * Detects ESF status and calculation for passed argument of ByteArray
     * @param image [ByteArray] object
     * @param imgWidth `Int`
     * @param imgHeight `Int`
     * @return [EsfData]
     */
    fun detectESF(image: ByteArray, imgWidth: Int, imgHeight: Int): EsfData
}
