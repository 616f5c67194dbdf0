// Stand-in for androidx.fragment.app.Fragment: the lifecycle callbacks its FragmentManager drives, called members only.
package androidx.fragment.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle.State

open class Fragment(private val contentLayoutId: Int = 0) {
    var activity: FragmentActivity? = null
        private set
    var view: View? = null
        private set
    private var state = State.INITIALIZED

    open fun onAttach(context: Context) {}
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (contentLayoutId != 0) inflater.inflate(contentLayoutId, container, false) else null
    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun onStart() {}
    open fun onStop() {}
    open fun onDestroyView() {}
    open fun onDetach() {}

    fun requireActivity(): FragmentActivity = activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
    fun requireContext(): Context = requireActivity()
    fun getString(resId: Int): String = requireContext().getString(resId)

    /**
     * Moves one state per step. Unlike androidx, it never calls onCreate, onResume, onPause or
     * onDestroy, and savedInstanceState is always null.
     */
    internal fun moveTo(target: State, host: FragmentActivity, container: ViewGroup?) {
        while (state < target && state != State.DESTROYED) when (state) {
            State.INITIALIZED -> {
                activity = host
                onAttach(host)
                state = State.CREATED
                onCreateView(LayoutInflater.from(host), container, null)?.let {
                    view = it
                    container?.addView(it)
                    onViewCreated(it, null)
                }
            }
            State.CREATED -> { onStart(); state = State.STARTED }
            else -> state = State.RESUMED
        }
        while (state > target) when (state) {
            State.RESUMED -> state = State.STARTED
            State.STARTED -> { onStop(); state = State.CREATED }
            else -> {
                if (view != null) { onDestroyView(); container?.removeView(view); view = null }
                onDetach()
                activity = null
                state = State.DESTROYED
            }
        }
    }
}
