/*
 * Appends raw matcher bytes to the collector's matching log file, which exists only after a
 * session has started.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils

internal class MatcherLogsAppender(private val collector: URTDataCollector, private val data: ByteArray) :
    () -> Unit {

    override fun invoke() {
        FileUtils.appendToFile(data, collector.matcherLogsFile)
    }
}
