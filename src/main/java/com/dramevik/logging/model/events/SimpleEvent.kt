/*
 * Event with no payload, holding only its type and a timestamp taken at construction.
 */
package com.dramevik.logging.model.events

import java.util.Calendar

class SimpleEvent(eventType: String) : Event {
    override val datetime = Calendar.getInstance().time
    override val type: String = eventType
}
