/*
 * Signals a named feature absent from the configuration file, with no cause.
 */
package com.dramevik.capturesdk

class FeatureNotInConfigException(feature: String) : CaptureException(
    "$feature has not been found in configuration file.",
    null
)
