/*
 * Appends one text line to the collector's low-level log file, which is assigned when a session
 * starts.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug

import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils

internal class MscLogsAppender(private val collector: URTDataCollector, private val logLine: String) :
    () -> Unit {

    override fun invoke() {
        FileUtils.appendLine(logLine, collector.mscLogsFile)
    }
}
