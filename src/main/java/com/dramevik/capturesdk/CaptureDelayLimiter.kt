/*
 * Throttles captures by logging timestamped successes and failures in an encrypted no-backup file.
 * From the attempts after the last success, it derives how many captures remain and how long to
 * wait. Callers record outcomes with recordAttempt and query getRemainingAttempts or
 * getRemainingDelay, which share the lazily opened store and the mutable captureDelayPolicy.
 */
package com.dramevik.capturesdk

import android.content.Context
import androidx.security.crypto.MasterKey
import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class CaptureDelayLimiter(private val context: Context) {

    /**
     * Stays null until getStore opens the file, and a failed open is retried on the next call.
     * While it is null, recordAttempt does nothing and the queries report no limit.
     */
    private var store: StringListHolder? = null
    var captureDelayPolicy = CaptureDelayConfiguration()

    init {
        // Prunes entries older than the five-day window once, at construction.
        syncStore()
    }

    /**
     * Counts from the last attempt's timestamp: with a 30-second delay and 12,500 ms elapsed,
     * 17,500 ms remain and integer division gives 17. Callers only get here with at least one
     * attempt, so last() has an element.
     */
    private fun remainingSeconds(
        attempts: List<DurationValue>,
        failedAttempts: List<DurationValue>,
        attemptsSinceLastSuccess: List<DurationValue>
    ): Long =
        ((attempts.last().value + 1000 * getDelaySeconds(
            failedAttempts.size,
            attemptsSinceLastSuccess.size
        )) - System.currentTimeMillis())
            .coerceAtLeast(0) / 1000

    private fun getStore(): StringListHolder? {
        if (store == null) {
            val masterKey = MasterKey.Builder(context, "capture_delay_key")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            try {
                store = EncryptedStringStore(
                    appContext = context,
                    masterKey = masterKey,
                    file = File(
                        FileUtils.getNoBackupFilePath(context, "capture_delay_attempts.txt")
                    )
                )
            } catch (_: IOException) {
                // Failed to initialize encrypted store
            }

        }

        return store
    }

    /**
     * During a delay this returns 0, and otherwise at least 1: with a limit of 3 and 5 attempts
     * since the last success it still returns 1.
     */
    fun getRemainingAttempts(): Int {
            val store = getStore() ?: return Int.MAX_VALUE
            val values = store.getValues()

            // Counts all stored entries after the last success, without the five-day filter that
            // getRemainingDelay applies.
            val attemptsSinceLastSuccess = values.toDurationValues().let(::attemptsSinceLastSuccess)

            return if (captureDelayPolicy.maxCapturesBeforeDelay <= 0) {
                Int.MAX_VALUE
            } else if (getRemainingDelay() > 0) {
                0
            } else {
                (captureDelayPolicy.maxCapturesBeforeDelay - attemptsSinceLastSuccess.size)
                    .coerceAtLeast(1)
            }
        }

    fun getRemainingDelay(): Long {
            val store = getStore() ?: return 0
            val values = store.getValues()

            val attempts =
                values
                    .toDurationValues()
                    .filterRecentAttempts()

            if (captureDelayPolicy.maxCapturesBeforeDelay <= 0) {
                return 0
            }

            val failedAttempts =
                ArrayList<DurationValue.Failure>()
                    .apply {
                        attempts.forEach { item ->
                            if (item is DurationValue.Failure) {
                                add(item)
                            }
                        }
                    }

            val attemptsSinceLastSuccess = attemptsSinceLastSuccess(attempts)

            // A delay applies only when the newest attempt is a failure and either the attempts
            // since the last success reach maxCapturesBeforeDelay or the window holds 25 or more
            // failures.
            if (isLastSuccess(attempts) ||
                (attemptsSinceLastSuccess.size < captureDelayPolicy.maxCapturesBeforeDelay &&
                    failedAttempts.size < MAX_ATTEMPTS_IN_WINDOW)
            ) {
                return 0
            }

            return remainingSeconds(
                attempts = attempts,
                failedAttempts = failedAttempts,
                attemptsSinceLastSuccess = attemptsSinceLastSuccess,
            )
        }

    private fun List<DurationValue>.filterRecentAttempts(): List<DurationValue> =
        filter { (System.currentTimeMillis() - it.value) < ATTEMPT_WINDOW_SECONDS * 1000 }

    /**
     * Parses "S-<millis>" and "F-<millis>" and drops any other prefix or malformed entry, so
     * attempt types other than S and F are never counted.
     */
    private fun Iterable<String>.toDurationValues(): List<DurationValue> =
        mapNotNull {
            val parts = it.split("-")
            if (parts.size == 2) {
                val value = parts[1].toLongOrNull()
                if (value != null) {
                    when (parts[0]) {
                        "S" -> DurationValue.Success(value)
                        "F" -> DurationValue.Failure(value)
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }

    private fun Iterable<DurationValue>.toStrings(): List<String> =
        map {
            when (it) {
                is DurationValue.Success -> "S-${it.value}"
                is DurationValue.Failure -> "F-${it.value}"
            }
        }

    private fun isLastSuccess(attempts: List<DurationValue>): Boolean =
        attempts.lastOrNull() is DurationValue.Success

    /**
     * For [F, S, F, F] this returns the last two failures, and with no success the whole list
     * counts.
     */
    private fun attemptsSinceLastSuccess(attempts: List<DurationValue>): List<DurationValue> {
        return attempts
            .findLast { it is DurationValue.Success }
            ?.let {
                val index = attempts.indexOf(it)
                attempts.subList(index + 1, attempts.size)
            }
            ?: attempts
    }

    private fun List<String>.syncStore() {
        val store = store ?: return

        val stringsToStore = this
            .toDurationValues()
            .filterRecentAttempts()
            .toStrings()

        // Writes only when parsing or pruning changed the list, which avoids re-encrypting the
        // file on every start.
        if (stringsToStore != this) {
            store.setValues(stringsToStore)
        }
    }

    private fun syncStore() {
        getStore()?.getValues()?.syncStore()
    }

    fun recordAttempt(attemptType: String) {
        getStore()?.addValue("$attemptType-${System.currentTimeMillis()}")
    }

    /**
     * The delay steps through timeCaptureDelayArray: with a limit of 3 and 4 attempts since a
     * success, the index is 1. Indexes past the end reuse the last element, so the array must not
     * be empty.
     */
    private fun getDelaySeconds(failedAttempts: Int, attemptsSinceLastSuccess: Int): Long {
        return when {
            failedAttempts >= MAX_ATTEMPTS_IN_WINDOW -> ONE_HOUR_SECONDS

            else -> captureDelayPolicy
                .timeCaptureDelayArray
                .elementAtOrNull(index = attemptsSinceLastSuccess - captureDelayPolicy.maxCapturesBeforeDelay)
                ?: captureDelayPolicy.timeCaptureDelayArray.last()
        }
    }

    companion object {
        /**
         * This many failures within the window force a fixed one-hour delay, whatever the policy
         * says.
         */
        private const val MAX_ATTEMPTS_IN_WINDOW = 25

        val ATTEMPT_WINDOW_SECONDS: Long = TimeUnit.DAYS.toSeconds(5)
        val ONE_HOUR_SECONDS: Long = TimeUnit.HOURS.toSeconds(1)
    }
}
