/*
 * Keeps an ordered list of strategies and forwards each dispatched Event to every entry in
 * registration order. A strategy gets onRegistered after it is added and onUnregistered before it
 * is removed, and registering one instance twice stores it twice.
 */
package com.dramevik.logging.strategy

import com.dramevik.logging.model.events.Event

class SendingStrategyRegistry {

    private val strategies = mutableListOf<RegisteredSendingStrategy>()

    fun unregisterAll() {
        strategies.forEach { it.onUnregistered() }
        strategies.clear()
    }


    fun dispatchEvent(event: Event) {
        strategies.forEach { it.onEvent(event) }
    }

    fun register(sendingStrategy: RegisteredSendingStrategy) {
        strategies.add(sendingStrategy)
        sendingStrategy.onRegistered()
    }

    fun unregister(sendingStrategy: RegisteredSendingStrategy) {
        // An unregistered instance is ignored, so it gets no onUnregistered call.
        if (sendingStrategy in strategies) {
            sendingStrategy.onUnregistered()
            strategies.remove(sendingStrategy)
        }
    }
}
