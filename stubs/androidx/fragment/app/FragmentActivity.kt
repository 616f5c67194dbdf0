// Stand-in for androidx.fragment.app.FragmentActivity: an Activity with a Lifecycle and a FragmentManager that follows it.
package androidx.fragment.app

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

open class FragmentActivity : Activity(), LifecycleOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    val supportFragmentManager = FragmentManager(this)

    private fun move(event: Event) {
        registry.handleLifecycleEvent(event)
        supportFragmentManager.dispatch(event.targetState)
    }

    /**
     * Fragments are not restored from savedInstanceState here, unlike androidx, which recreates
     * them after the activity is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); move(Event.ON_CREATE) }
    override fun onStart() { super.onStart(); move(Event.ON_START) }
    override fun onResume() { super.onResume(); move(Event.ON_RESUME) }
    override fun onPause() { move(Event.ON_PAUSE); super.onPause() }
    override fun onStop() { move(Event.ON_STOP); super.onStop() }
    override fun onDestroy() { move(Event.ON_DESTROY); super.onDestroy() }
}
