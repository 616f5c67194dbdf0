/*
 * Singleton wrapper that writes debug, info and error messages to Android's log under one fixed
 * tag.
 */
package com.dramevik.logging

import android.util.Log

class AppLog private constructor() {
    companion object {
        val instance = AppLog()
        private const val TAG = "RemoteLogger"
    }

    fun debug(message: String) = Log.d(TAG, message)
    fun info(message: String) = Log.i(TAG, message)
    fun error(message: String) = Log.e(TAG, message)
}
