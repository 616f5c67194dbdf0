/*
 * Event with a typed payload, stamped with the current time at construction; as a plain class it
 * compares by identity.
 */
package com.dramevik.logging.model.events

import java.util.Calendar
import java.util.Date

class GenericEvent<TData>(
        override val type: String,
        val data: TData
) : Event {
    override val datetime: Date = Calendar.getInstance().time
}
