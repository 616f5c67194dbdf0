package com.dramevik.logging.events

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.dramevik.logging.model.events.FlattenedEvent
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Gson serializer that writes a FlattenedEvent as one flat JSON object: formatted datetime,
 * serialized type, then every top-level field of the serialized data copied in beside them.
 */
class FlattenedEventSerializer : JsonSerializer<FlattenedEvent> {
    private val dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"

    override fun serialize(src: FlattenedEvent, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return serializeEvent(src, typeOfSrc, context)
    }

    // Writes datetime and type, then inlines the fields of the event data into the same object
    fun serializeEvent(src: FlattenedEvent, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonElement = JsonObject()
        // The pattern gives milliseconds and a numeric zone offset; a new formatter is built per
        // call.
        jsonElement.addProperty("datetime", SimpleDateFormat(dateFormat, Locale("pl")).format(src.datetime))
        jsonElement.add("type",context.serialize(src.type))
        // The cast needs data to serialize to a JSON object; data keys named "datetime" or "type"
        // replace the values added above.
        val data = context.serialize(src.data) as JsonObject
        data.entrySet().forEach { (key, value) -> jsonElement.add(key, value) }
        return jsonElement
    }
}
