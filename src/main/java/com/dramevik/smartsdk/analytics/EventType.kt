/*
 * Enumerates analytics event kinds; each constant carries an eventName string identical to its own
 * name.
 */
package com.dramevik.smartsdk.analytics

/**
 * Type of events.
 */
enum class EventType(val eventName: String) {
    LICENSE_CREATION("LICENSE_CREATION"),
    LICENSE_VALIDATION("LICENSE_VALIDATION"),
    CAPTURE("CAPTURE"),
    AUTHENTICATION("AUTHENTICATION"),
    IDENTIFICATION("IDENTIFICATION"),
    ENCODING("ENCODING"),
    COMPRESSION("COMPRESSION"),
    ESF("ESF")
}
