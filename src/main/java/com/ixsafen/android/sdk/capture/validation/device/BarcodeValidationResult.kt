/*
 * Barcode check result: raw text, issuing state when known, and validity.
 */
package com.ixsafen.android.sdk.capture.validation.device

internal data class BarcodeValidationResult(val rawResult: String?, val issuingState: String?, val isValid: Boolean)
