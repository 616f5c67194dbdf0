// Stand-in for androidx.lifecycle:lifecycle-runtime's LifecycleRegistry: holds a state and brings observers up/down to it.
package androidx.lifecycle

open class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = LinkedHashMap<LifecycleObserver, Pair<LifecycleEventObserver, Array<State>>>()
    private var state = State.INITIALIZED
    override val currentState: State get() = state

    override fun addObserver(observer: LifecycleObserver) {
        val entry = Lifecycling.lifecycleEventObserver(observer) to arrayOf(if (state == State.DESTROYED) State.DESTROYED else State.INITIALIZED)
        observers[observer] = entry
        sync(observer, entry)
    }

    override fun removeObserver(observer: LifecycleObserver) { observers.remove(observer) }

    /**
     * There is no main-thread check here, unlike the androidx registry, which throws when called
     * from another thread.
     */
    fun handleLifecycleEvent(event: Event) {
        state = event.targetState
        observers.entries.toList().forEach { sync(it.key, it.value) }
    }

    private fun sync(key: LifecycleObserver, entry: Pair<LifecycleEventObserver, Array<State>>) {
        while (observers[key] === entry && entry.second[0] != state) {
            val event = (if (entry.second[0] < state) Event.upFrom(entry.second[0]) else Event.downFrom(entry.second[0]))!!
            entry.second[0] = event.targetState
            entry.first.onStateChanged(owner, event)
        }
    }
}
