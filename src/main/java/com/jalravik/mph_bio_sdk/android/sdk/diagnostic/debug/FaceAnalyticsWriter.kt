/*
 * Writes one face-analytics byte array into the collector's current session folder, naming it with
 * the session counter (Face_Analytics_1, _2, …), then advances that counter.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils
import java.io.File

internal class FaceAnalyticsWriter(private val collector: URTDataCollector, private val data: ByteArray) :
    () -> Unit {

    override fun invoke() {
        val storage = collector.sessionStorage
        val file = File(
            storage.sessionDirectoryFile,
            "Face_Analytics_" + storage.faceAnalyticsCounter + ".data"
        )
        storage.faceAnalyticsCounter++
        FileUtils.writeToFile(data, file)
    }
}
