package com.dramevik.plugin.core.features.configuration.face

/**
 * Provides feature configuration for face capture
 * @param artefactsEnabled `Boolean` Optional parameter (Default=true), True enables artefacts or false disables
 */
data class FaceCaptureConfiguration(
    val artefactsEnabled: Boolean = true
)
