/*
 * Shows four document-type buttons, and a tap on any of them reports its DocumentType to
 * nextActionListener when one is set. The view is inflated first, then the SDK component injects
 * the presenter. onStart asks the presenter to record the selection screen in analytics each time
 * the fragment starts.
 */
package com.ixsafen.android.sdk.capture.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsafen.android.sdk.capture.DocumentType
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.document.selection.DocumentSelectionButton
import javax.inject.Inject

internal class DocumentSelectionFragment : PageFragment() {

    companion object {
        @JvmStatic
        fun createInstance(): DocumentSelectionFragment {
            return DocumentSelectionFragment()
        }
    }

    @Inject
    lateinit var presenter: DocumentSelectionPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ixsafen_fragment_document_selection, container, false)
        // presenter must be injected here, because onStart runs after onCreateView and reads it;
        // without this it throws as an uninitialized lateinit.
        SdkController.instance.getSdkComponent().inject(this)

        // If nextActionListener is null, taps do nothing.
        view.findViewById<DocumentSelectionButton>(R.id.passport).setOnClickListener {
            nextActionListener?.onDocumentTypeSelected(DocumentType.PASSPORT)
        }
        view.findViewById<DocumentSelectionButton>(R.id.drivingLicence).setOnClickListener {
            nextActionListener?.onDocumentTypeSelected(DocumentType.DRIVING_LICENCE)
        }
        view.findViewById<DocumentSelectionButton>(R.id.identityCard).setOnClickListener {
            nextActionListener?.onDocumentTypeSelected(DocumentType.NATIONAL_IDENTITY_CARD)
        }
        view.findViewById<DocumentSelectionButton>(R.id.residencePermit).setOnClickListener {
            nextActionListener?.onDocumentTypeSelected(DocumentType.RESIDENCE_PERMIT)
        }

        (lifecycleActivity as? IxsafenActivity)?.supportActionBar?.title =
            getString(R.string.ixsafen_app_title_doc_select)
        // The title above is set only when the host is an IxsafenActivity that has a support action
        // bar.
        return view
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back to this screen records the event again.
        presenter.trackDocumentSelection()
    }
}
