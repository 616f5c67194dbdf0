package com.dramevik.plugin.core.features.configuration.document

/** Interface for document capture mode configuration. */
interface DocumentCaptureModeConfiguration {

    /**
     * Provides mode of capture for document detection.
     *
     * @return [DocumentCaptureMode]
     */
    fun provideCaptureMode(): DocumentCaptureMode
}
