/*
 * Callbacks the host activity implements to advance the flow or report the document choice.
 */
package com.ixsafen.android.sdk.capture.ui

import com.ixsafen.android.sdk.capture.DocumentType

interface NextActionListener {
    fun onNext()
    fun onDocumentTypeSelected(documentType: DocumentType)
}
