package com.dramevik.logging.events

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dramevik.logging.model.events.FlattenedEvent

/**
 * Holds one Gson, built lazily with pretty printing, a fixed date pattern and the flattened-event
 * serializer; every create call returns that same instance.
 */
object GsonFactory {
    private val gson by lazy {
        getGsonBuilder()
                .create()
    }

    fun create(): Gson {
        return gson
    }

    private fun getGsonBuilder(): GsonBuilder {
        return GsonBuilder()
                .setPrettyPrinting()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .registerTypeAdapter(FlattenedEvent::class.java, FlattenedEventSerializer())
    }

}
