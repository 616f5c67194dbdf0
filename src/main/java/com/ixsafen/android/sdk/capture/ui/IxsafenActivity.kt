/*
 * Swaps fragments in the content view as NextActionListener callbacks arrive, and finishes with
 * the chosen document type as an extra.
 */
package com.ixsafen.android.sdk.capture.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.internal.ui.InitializationFragment

/** Host of the capture screens: initialization, then document selection; the chosen DocumentType is the result. */
class IxsafenActivity : AppCompatActivity(), NextActionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initializes the shared component before any fragment is added, so getSdkComponent has a
        // graph to return.
        SdkController.instance.init(applicationContext)
        // Runs on every onCreate, recreation included, and replaces whatever fragment the content
        // view held.
        show(InitializationFragment.newInstance())
    }

    override fun onNext() = show(DocumentSelectionFragment.createInstance())

    override fun onDocumentTypeSelected(documentType: DocumentType) {
        // The enum is Serializable, so callers read the extra back under EXTRA_DOCUMENT_TYPE as a
        // Serializable.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_DOCUMENT_TYPE, documentType))
        finish()
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    companion object {
        const val EXTRA_DOCUMENT_TYPE = "document_type"
    }
}
