// Stand-in for ML Kit barcode scanning: options, client and scanner, decoding with ZXing.
package com.google.mlkit.vision.barcode

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.Task
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.pdf417.PDF417Reader

class BarcodeScannerOptions private constructor(internal val formats: Int) {
    class Builder {
        private var formats = 0
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int): Builder = apply { formats = moreFormats.fold(format) { a, b -> a or b } }
        fun build() = BarcodeScannerOptions(formats)
    }
}

object BarcodeScanning {
    @JvmStatic fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}

class BarcodeScanner internal constructor(private val options: BarcodeScannerOptions) {
    fun process(image: InputImage): Task<List<Barcode>> = Task.of {
        // Whatever formats are set, only PDF417 is ever looked for, through ZXing, and
        // rotationDegrees is ignored; ML Kit reads every requested format and applies the rotation
        // first.
        if (options.formats != 0 && options.formats and Barcode.FORMAT_PDF417 == 0) emptyList()
        else {
            val source = PlanarYUVLuminanceSource(image.luminance, image.width, image.height, 0, 0, image.width, image.height, false)
            val hints = mapOf(DecodeHintType.TRY_HARDER to true)
            try {
                PDF417Reader().decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints).map { Barcode(it.text) }
            } catch (e: NotFoundException) {
                emptyList()
            }
        }
    }
}
