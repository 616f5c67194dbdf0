/*
 * Persists a string list as one ':'-joined UTF-8 text in a file encrypted by Jetpack
 * EncryptedFile. It keeps the last text read or written in memory, so repeated reads skip
 * decryption, and every change rewrites the whole file.
 */
package com.dramevik.capturesdk

import android.content.Context
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.StandardCharsets

internal class EncryptedStringStore(
    appContext: Context,
    masterKey: MasterKey,
    private val file: File
) : StringListHolder {

    private val encryptedFile: EncryptedFile = EncryptedFile.Builder(
        appContext,
        file,
        masterKey,
        EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
    ).build()

    private var cachedContent: String? = null

    /**
     * A missing or empty file gives no entries; a missing file is not cached.
     */
    override fun getValues(): List<String> {
        val cachedContent = cachedContent
            ?: (if (!file.exists()) {
                ""
            } else {
                val outputStream = ByteArrayOutputStream()

                encryptedFile.openFileInput().use {
                    outputStream.write(it.readBytes())
                }

                val fileContent = outputStream.toString(StandardCharsets.UTF_8.name())
                this.cachedContent = fileContent
                fileContent
            })

        return if (cachedContent.isEmpty()) emptyList() else cachedContent.split(":")
    }

    private fun writeContent(content: String) {
        // Cleared first so that a failed write leaves no stale cache and the next read decrypts
        // the file again.
        cachedContent = null

        // EncryptedFile.openFileOutput will not open an existing file, so the old one is removed
        // first.
        if (file.exists())
            file.delete()

        encryptedFile.openFileOutput().run {
            write(content.toByteArray(StandardCharsets.UTF_8))
            flush()
            close()
        }

        cachedContent = content
    }

    override fun setValues(values: List<String>) {
        // Entries must not contain ':', or they come back split into several entries.
        writeContent(values.joinToString(":"))
    }

    override fun addValue(value: String) {
        writeContent((getValues() + value).joinToString(":"))
    }
}
