/*
 * Runs a background thread that takes log strings from a blocking queue and passes each one to
 * updateMSCLogs after casting the collector to URTDataCollector.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.URTDataCollector
import java.util.concurrent.BlockingQueue

class LogReaderThread(private val logQueue : BlockingQueue<String>,
                      private val collector: CaptureMarker) : Thread() {

    companion object {
        const val TAG = "R1"
    }

    private var running = false

    override fun run() {
        while (running) {
            try {
                val logEvent = logQueue.take()
                logEvent?.let {
                    val collector = collector as URTDataCollector
                    collector.updateMSCLogs(it)
                }
            } catch (e: InterruptedException) {
                // back to the top
            }
        }
    }

    /**
     * Clearing the flag before interrupting lets a blocked take() wake up, return to the loop
     * check and exit.
     */
    override fun interrupt() {
        running = false
        super.interrupt()
    }

    @Synchronized
    override fun start() {
        // The flag is set before starting so the loop runs on its first check.
        running = true
        super.start()
    }
}
