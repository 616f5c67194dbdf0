/*
 * Signals a missing configuration file, putting its path in the message.
 */
package com.dramevik.capturesdk

class ConfigFileNotFoundException(filePath: String) : CaptureException(
    "Configuration file could not be found in location: $filePath.",
    null
)
