/*
 * Writes metadata bytes to a fixed Metadata.data in the session folder, so every call in one
 * session targets the same file.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils
import java.io.File

internal class MetadataWriter(private val collector: URTDataCollector, private val data: ByteArray) :
    () -> Unit {

    override fun invoke() {
        val file = File(collector.sessionStorage.sessionDirectoryFile, "Metadata.data")
        FileUtils.writeToFile(data, file)
    }
}
