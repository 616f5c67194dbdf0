/*
 * Identifies logs by the app package name prefixed with "SmartSdk-", always at version "1".
 */
package com.dramevik.capturesdk

import android.content.Context
import com.dramevik.logging.model.identifiers.LogIdentifier

internal class AppLogIdentifier(private val context: Context) : LogIdentifier {
    override val id get() = "SmartSdk-${context.applicationContext.packageName}"

    override val version get() = "1"
}
