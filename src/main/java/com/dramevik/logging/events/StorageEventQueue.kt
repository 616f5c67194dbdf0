package com.dramevik.logging.events

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.dramevik.logging.AppLog
import com.dramevik.logging.model.events.Event

/**
 * Turns an EventStorage into an EventQueue: events are stored as JSON strings from the shared Gson
 * and come back parsed into JsonElements.
 */
class StorageEventQueue(private val storage: EventStorage) : EventQueue {

    private val gson = GsonFactory.create()

    override fun getEvents(): List<JsonElement> {
        val list = storage.readAll()
        AppLog.instance.info("Read from storage: $list ")
        return list.map { jelement ->
            JsonParser().parse(jelement)
        }
    }

    override fun addEvent(item: Event) {
        val json = gson.toJson(item)
        AppLog.instance.info("Saving $json")
        storage.append(json)
    }

    override fun clear() {
        AppLog.instance.info("Clearing events")
        storage.clear()
    }

    /**
     * Rewrites storage with what is left: with five stored events and count 2 the last three are
     * appended again, and a count above the size leaves it empty; each append runs through the
     * storage's own rules, such as the file size limit.
     */
    override fun removeFirst(count: Int) {
        val rest = storage.readAll().drop(count)
        storage.clear()
        rest.forEach(storage::append)
    }
}
