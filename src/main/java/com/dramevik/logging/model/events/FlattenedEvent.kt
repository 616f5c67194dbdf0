/*
 * Event with an untyped payload; its timestamp defaults to the current time at construction, but a
 * caller can pass one in.
 */
package com.dramevik.logging.model.events

import java.util.Calendar
import java.util.Date

data class FlattenedEvent(
        override val type: String,
        val data: Any,
        override val datetime: Date = Calendar.getInstance().time
) : Event
