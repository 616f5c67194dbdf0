/*
 * Callback pair through which send reports an upload's outcome.
 */
package com.dramevik.logging

interface ResultListener {
    fun onFailure(throwable: Throwable)
    fun onSuccess()
}
