/*
 * Scans document frames for PDF417 barcodes with ML Kit, wrapping each scan in a Single that only
 * ever succeeds. Realtime calls share an in-flight flag: while one realtime scan runs, further
 * realtime frames get the placeholder result at once. Non-realtime calls decode JPEG instead of
 * YUV and ignore the flag. Failures and scans with no raw text both map to the placeholder.
 */
package com.ixsafen.android.sdk.capture.detector.barcode

import androidx.annotation.GuardedBy

import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.ixsafen.android.sdk.capture.detector.helper.toInputImageFromJpeg
import com.ixsafen.android.sdk.capture.detector.helper.toInputImageFromYuv
import com.ixsafen.android.sdk.capture.ui.camera.DocumentDetectionFrame
import com.ixsafen.android.sdk.capture.utils.asSingle
import com.ixsafen.android.sdk.capture.validation.device.BarcodeValidationResult

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter

internal open class BarcodeDetector {

    /**
     * Set inside synchronized detect, and cleared in doFinally under the same monitor.
     */
    @GuardedBy("this")
    private var isRealtimeProcessingOngoing = false

    private val barcodeScanner: BarcodeScanner by lazy {
        initializeBarcodeScanner()
    }

    @Synchronized
    open fun detect(
        documentFrame: DocumentDetectionFrame,
        isRealtimeAnalysis: Boolean = true
    ): Single<BarcodeValidationResult> =
        if (isRealtimeProcessingOngoing && isRealtimeAnalysis) {
            // Skips the frame but still emits a value, so a realtime stream never builds a
            // backlog.
            OMITTED_FRAME_ANALYSE_RESULT.asSingle()
        } else {
            if (isRealtimeAnalysis) isRealtimeProcessingOngoing = true
            Single.create<BarcodeValidationResult> { emitter ->
                try {
                    val inputImage = if (isRealtimeAnalysis) {
                        documentFrame.toInputImageFromYuv()
                    } else {
                        documentFrame.toInputImageFromJpeg()
                    }
                    // The Single completes only when one of the Task callbacks fires.
                    barcodeScanner.process(inputImage)
                        .addOnSuccessListener { barcodes ->
                            emitter.onSuccessIfNotDisposed(barcodes.toBarcodeResult())
                        }
                        .addOnFailureListener {
                            // Scanner failures become the placeholder, not onError.
                            emitter.onSuccessIfNotDisposed(OMITTED_FRAME_ANALYSE_RESULT)
                        }
                } catch (ex: Exception) {
                    emitter.onSuccessIfNotDisposed(OMITTED_FRAME_ANALYSE_RESULT)
                }
            }.doFinally { if (isRealtimeAnalysis) synchronized(this) { isRealtimeProcessingOngoing = false } }
        }

    /**
     * Runs only on first use of barcodeScanner, and it only looks for PDF417.
     */
    private fun initializeBarcodeScanner(): BarcodeScanner {
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_PDF417)
            .build()

        return BarcodeScanning.getClient(options)
    }

    private fun SingleEmitter<BarcodeValidationResult>.onSuccessIfNotDisposed(
        result: BarcodeValidationResult
    ) {
        if (!isDisposed) {
            onSuccess(result)
        }
    }

    private fun List<Barcode>.toBarcodeResult(): BarcodeValidationResult {
        val rawData = StringBuilder()
        var issuingState: String? = null

        if (isNotEmpty()) {
            // Raw values are concatenated in list order, and issuingState keeps the last
            // driver-license state found.
            forEach { barcode ->
                barcode.driverLicense?.addressState?.let {
                    issuingState = it
                }
                barcode.rawValue?.let {
                    rawData.append(it)
                }
            }
        }

        // An empty list or only null raw values falls back to the placeholder, the same result as
        // a failed scan.
        return if (rawData.isNotBlank()) {
            BarcodeValidationResult(rawData.toString(), issuingState, true)
        } else {
            OMITTED_FRAME_ANALYSE_RESULT
        }
    }

    companion object {
        /**
         * Holds null data and null state with true; it is shared by every skipped, failed or empty
         * scan.
         */
        private val OMITTED_FRAME_ANALYSE_RESULT = BarcodeValidationResult(null, null, true)
    }
}
