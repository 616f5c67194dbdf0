package com.dramevik.capturesdk

import com.dramevik.smartsdk.analytics.EventType

/**
 * Event include with results and capture data
 */
data class Event(val eventType: EventType, val data: Any)

typealias CaptureEvent = Event
