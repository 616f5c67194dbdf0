package com.dramevik.plugin.core.features.configuration.face

/**
 * Provides feature configuration for all matchers
 * @param templateCompressionEnabled `Boolean` Optional parameter (Default=false), true enables feature or false disables feature.
 */
data class AlgorithmsConfiguration(
    val templateCompressionEnabled: Boolean = false
)
