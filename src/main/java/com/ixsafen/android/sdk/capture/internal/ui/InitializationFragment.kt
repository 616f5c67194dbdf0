/*
 * Shows a progress layout while the presenter's configuration fetch runs, then calls the host
 * activity's NextActionListener when the fetch completes. Dependencies are injected once the host
 * activity reaches ON_CREATE. The presenter is used in onStart, so injection must happen before
 * then. The subscription lives from onStart to onStop, so each return to the started state
 * subscribes to the Completable again.
 */
package com.ixsafen.android.sdk.capture.internal.ui

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixsafen.android.sdk.capture.R
import com.ixsafen.android.sdk.capture.common.SdkController
import com.ixsafen.android.sdk.capture.internal.ui.viewmodel.InitializationPresenter
import com.ixsafen.android.sdk.capture.internal.util.annotation.InternalIxsafenApi
import com.ixsafen.android.sdk.capture.ui.NextActionListener
import com.ixsafen.android.sdk.capture.utils.plusAssign
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

@InternalIxsafenApi
class InitializationFragment : Fragment(R.layout.ixsafen_progress_dialog_layout) {

    @Inject internal lateinit var initializationPresenter: InitializationPresenter

    private var nextActionListener: NextActionListener? = null

    private val disposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject dependencies once the host activity has been created, then stop observing
        requireActivity().lifecycle.addObserver(
            object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_CREATE) {
                        SdkController.instance.getSdkComponent().inject(this@InitializationFragment)
                        // Removing the observer right away keeps later lifecycle events from
                        // injecting a second time.
                        source.lifecycle.removeObserver(this)
                    }
                }
            }
        )

        // If the host does not implement NextActionListener, this is null and completion is
        // silently ignored.
        nextActionListener = context as? NextActionListener
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference stops a late completion from calling an activity this fragment
        // has left.
        nextActionListener = null
    }

    override fun onStart() {
        super.onStart()
        // On error only a log entry is written and onNext is never called, so the progress layout
        // stays shown.
        disposable += initializationPresenter
            .onConfigurationFetchComplete
            .subscribe(
                { nextActionListener?.onNext() },
                { e -> Log.e(TAG, "Failed to complete initialization", e) }
            )
    }

    override fun onStop() {
        super.onStop()
        // clear() cancels the subscription but leaves the container usable, so onStart can add to
        // it again.
        disposable.clear()
    }

    companion object {

        fun newInstance(): InitializationFragment = InitializationFragment()

        private val TAG: String = InitializationFragment::class.java.simpleName
    }
}
