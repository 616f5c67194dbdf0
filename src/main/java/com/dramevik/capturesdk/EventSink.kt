package com.dramevik.capturesdk

/**
 * Receives movement events; flushing hands on what is queued, the not-moving event.
 */
interface EventSink {
    fun flush() = onNotMoving()

    fun onNotMoving() {}
}
