// Stand-in for androidx.fragment.app.FragmentManager/FragmentTransaction: replace() into a container, committed on the main looper.
package androidx.fragment.app

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle.State

class FragmentManager internal constructor(private val host: FragmentActivity) {
    private val fragments = LinkedHashMap<Int, Fragment>()

    fun findFragmentById(id: Int): Fragment? = fragments[id]

    fun beginTransaction() = FragmentTransaction(this)

    internal fun replace(containerId: Int, fragment: Fragment) {
        val container = host.findViewById<ViewGroup>(containerId)
        fragments.remove(containerId)?.moveTo(State.DESTROYED, host, container)
        fragments[containerId] = fragment
        fragment.moveTo(host.lifecycle.currentState, host, container)
    }

    internal fun dispatch(state: State) = fragments.forEach { (id, f) -> f.moveTo(state, host, host.findViewById(id)) }
}

class FragmentTransaction internal constructor(private val manager: FragmentManager) {
    private val ops = mutableListOf<Pair<Int, Fragment>>()

    fun replace(containerViewId: Int, fragment: Fragment): FragmentTransaction = apply { ops += containerViewId to fragment }

    /**
     * Always returns 0. androidx instead returns a back stack id, or a negative number when the
     * transaction is not on the back stack.
     */
    fun commit(): Int {
        Handler(Looper.getMainLooper()).post { commitNow() }
        return 0
    }

    fun commitNow() = ops.forEach { (id, f) -> manager.replace(id, f) }
}
