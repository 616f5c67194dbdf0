/*
 * Contract for storing events as strings: append one, read all, or clear.
 */
package com.dramevik.logging.events

interface EventStorage {
    fun readAll(): List<String>

    fun append(item: String)

    fun clear()

}
