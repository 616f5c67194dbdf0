/*
 * Keeps a list of strings as one JSON array in an app-private file. Each append reads the whole
 * list, adds the item, drops entries from the front while the size check fails and rewrites the
 * file; readAll decodes the whole file. The JSON bytes go through ObjectOutputStream and are read
 * back through ObjectInputStream, so both sides must keep the same wrapping.
 */
package com.dramevik.logging.events

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dramevik.logging.AppLog
import com.dramevik.logging.model.identifiers.LogIdentifier
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class FileStorage(identifier: LogIdentifier, private val context: Context, private val fileSizeLimitBytes: Long) : EventStorage {

    companion object {
        private const val FILENAME = "remotelogger.events"
    }
    /**
     * The identifier prefix gives each logger its own file.
     */
    private val fileName = "${identifier.id}-$FILENAME"
    private class StringListTypeToken : TypeToken<List<String>>()

    // Drops the oldest entries until the new item fits within the size limit
    private fun trimToLimit(item: String): List<String> {
        val file = File(context.filesDir, fileName)
        val all = mutableListOf(*readAll().toTypedArray(), item)
        var fileSize = file.length()
        /**
         * Compares the current file length plus the new item's bytes with the limit, subtracting
         * each dropped entry's bytes: limit 100, file 90, item 20 gives 110; dropping a 15-byte
         * entry gives 95, which fits.
         */
        while (fileSize + item.toByteArray().size.toLong() > fileSizeLimitBytes) {
            val first = all.removeAt(0)
            fileSize -= first.toByteArray().size.toLong()
        }
        return all
    }

    override fun readAll(): List<String> {
        var allRead = emptyList<String>()
        val file = File(context.filesDir, fileName)
        // A missing file also has length 0, so it yields an empty list without being opened.
        if (file.length() != 0L) {
            context.openFileInput(fileName).use { input ->
                ObjectInputStream(input).use {
                    allRead = GsonFactory.create().fromJson(String(it.readBytes()), StringListTypeToken().type)
                }
            }
        } else {
            AppLog.instance.debug("Current storage is empty")
        }
        return allRead
    }

    override fun append(item: String) {
        val all = trimToLimit(item)
        val allJson = GsonFactory.create().toJson(all)

        // MODE_PRIVATE replaces the old contents, so the file always holds the full rewritten
        // list.
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            ObjectOutputStream(it).use { stream ->
                stream.write(allJson.toByteArray())
            }
        }
    }

    override fun clear() {
        context.deleteFile(fileName)
    }
}
