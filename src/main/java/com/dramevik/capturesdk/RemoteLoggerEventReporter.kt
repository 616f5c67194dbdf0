/*
 * Adapts RemoteLogger to EventCallback: setParameter saves an event under its name, and send
 * passes both result listeners on to the logger.
 */
package com.dramevik.capturesdk

import com.dramevik.logging.RemoteLogger

internal class RemoteLoggerEventReporter(
    val remoteLogger: RemoteLogger,
) : EventCallback {
    override fun setParameter(
        eventName: String,
        data: Any,
    ) {
        // Only queues the event; nothing is sent until send.
        remoteLogger.saveEvent(eventName, data)
    }

    override fun send(
        successListener: () -> Unit,
        failureListener: (Throwable) -> Unit,
    ) {
        remoteLogger.send(successListener, failureListener)
    }
}
