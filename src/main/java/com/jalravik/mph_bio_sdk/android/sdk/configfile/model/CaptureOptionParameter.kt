/*
 * Holds one capture option whose value comes from the configuration file when one is given, and
 * from the default otherwise; only a defaulted value can later be replaced through set.
 */
package com.jalravik.mph_bio_sdk.android.sdk.configfile.model

import com.dramevik.capturesdk.CaptureException2

class CaptureOptionParameter<T>(
    fileValue: T?,
    defaultValue: T
) {
    private val immutable: Boolean = fileValue != null
    private var value: T = fileValue ?: defaultValue

    fun get(): T {
        return value
    }

    @Throws(CaptureException2::class)
    fun set(value: T) {
        if (immutable) {
            throw CaptureException2("Configuration file options can not be overwritten")
        }
        this.value = value
    }
}
