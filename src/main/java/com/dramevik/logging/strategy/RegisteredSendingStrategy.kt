/*
 * A SendingStrategy that is also told when it is registered and unregistered.
 */
package com.dramevik.logging.strategy

interface RegisteredSendingStrategy : SendingStrategy {
    fun onRegistered()
    fun onUnregistered()
}
