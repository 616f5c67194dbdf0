/*
 * Outcome status used by analytics event records: success or failure.
 */
package com.dramevik.smartsdk.analytics

enum class Result {
    SUCCESS,
    FAILURE
}
