package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

import com.jalravik.mph_bio_sdk.android.sdk.common.LogSettings;
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugDataSettings;

/**
 * Base capture options
 */
public interface ICaptureOptions extends LogSettings {
    /**
     * @return current option for device camera used : {@link Camera}
     */
    Camera getCamera();

    /**
     * Set device camera use for biometric capture : {@link Camera}
     *
     * @param camera
     */
    void setCamera(Camera camera);

    /**
     * @return current optional overlay used : {@link Overlay}
     */
    Overlay getOverlay();

    /**
     * Set current optional preview overlay : {@link Overlay}
     *
     * @param overlay
     */
    void setOverlay(Overlay overlay);

    /**
     * @return torch flash mode : {@link Torch}
     */
    Torch getTorch();

    /**
     * Set device flash mode for preview
     *
     * @param torch
     */
    void setTorch(Torch torch);

    /**
     * @return current preview timeout in seconds
     */
    long getCaptureTimeout();

    /**
     * Set preview timeout in seconds
     *
     * @param captureTimeout
     */
    void setCaptureTimeout(long captureTimeout);

    /**
     * Deprecated. CaptureOptions keeps it at -1 unless set, and its copy constructor still carries
     * it from one options object to another.
     */
    @Deprecated
    long getCaptureImageTimeout();

    @Deprecated
    void setCaptureImageTimeout(long captureImageTimeout);

    /**
     * @return debug options used
     */
    DebugDataSettings getDebugSettings();

    /**
     * Set debug options
     *
     * @param debugDataSettings
     * @see DebugDataSettings
     * @see com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugSettingsBuilder
     */
    void setDebugDataSettings(DebugDataSettings debugDataSettings);

    /**
     * Set debug options
     *
     * @param debugDataSettings
     * @see DebugDataSettings
     * @see com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugSettingsBuilder
     */
    void setDebugOptions(DebugDataSettings debugDataSettings);
}
