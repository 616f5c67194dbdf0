/*
 * Contract for a queue of events: add one, read all back as JSON elements, remove a leading count,
 * or clear.
 */
package com.dramevik.logging.events

import com.google.gson.JsonElement
import com.dramevik.logging.model.events.Event

interface EventQueue {
    fun getEvents(): List<JsonElement>
    fun addEvent(item: Event)
    fun clear()
    fun removeFirst(count: Int)
}
