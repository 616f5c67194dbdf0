/*
 * Defines the one callback a strategy uses to receive each Event.
 */
package com.dramevik.logging.strategy

import com.dramevik.logging.model.events.Event

interface SendingStrategy {

    fun onEvent(event: Event)
}
