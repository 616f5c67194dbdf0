/*
 * Wraps another LogIdentifier and writes its id to private SharedPreferences when constructed, so
 * each new instance overwrites the stored value. The id is read back from storage on every access,
 * while the version comes straight from the wrapped identifier.
 */
package com.dramevik.logging.model.identifiers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

internal class PersistentIdentifier(context: Context, private val identifier: LogIdentifier) : LogIdentifier {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("RemoteLoggerStorage", Context.MODE_PRIVATE)

    init {
        sharedPreferences.edit {
            putString(USER_IDENTIFIER, identifier.id)
        }
    }

    /**
     * Reads an empty string when the key is missing.
     */
    override val id: String
        get() = sharedPreferences.getString(USER_IDENTIFIER, "") ?: ""

    override val version: String
        get() = identifier.version

    companion object {
        const val USER_IDENTIFIER = "user.identifier"
    }
}
