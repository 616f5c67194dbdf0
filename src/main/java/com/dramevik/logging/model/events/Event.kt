/*
 * Contract for log events: implementers expose a type string and a timestamp as a Date.
 */
package com.dramevik.logging.model.events

import java.util.Date

interface Event {
    val type: String

    val datetime: Date
}
