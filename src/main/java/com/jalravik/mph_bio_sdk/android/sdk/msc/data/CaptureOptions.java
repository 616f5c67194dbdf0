/*
 * Base holder for the capture settings shared by all modalities. Fields start from fixed defaults:
 * front camera, torch and overlay off, a capture timeout of 120, an image timeout of -1, and debug
 * settings from a fresh builder. The copy constructor replaces every one of these with the values
 * read from another ICaptureOptions.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel;
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugDataSettings;
import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugSettingsBuilder;

public abstract class CaptureOptions implements ICaptureOptions {

    /**
     * The unit is seconds, per the getCaptureTimeout contract in ICaptureOptions.
     */
    private static final long DEFAULT_CAPTURE_TIMEOUT = 120L;
    private static final long DEFAULT_CAPTURE_IMAGE_TIMEOUT = -1L;

    private Camera camera = Camera.FRONT;
    private Torch torch = Torch.OFF;
    private Overlay overlay = Overlay.OFF;
    private long captureTimeout = DEFAULT_CAPTURE_TIMEOUT;
    /**
     * Built by a new DebugSettingsBuilder for each instance. The copy constructor also runs this
     * initializer and then overwrites the field.
     */
    private DebugDataSettings debugDataSettings = makeDefaultDebugDataSettings();

    @Deprecated
    private long captureImageTimeout = DEFAULT_CAPTURE_IMAGE_TIMEOUT;

    public CaptureOptions() {

    }

    public CaptureOptions(final ICaptureOptions iCaptureOptions) {
        this.camera = iCaptureOptions.getCamera();
        this.torch = iCaptureOptions.getTorch();
        this.overlay = iCaptureOptions.getOverlay();
        this.captureTimeout = iCaptureOptions.getCaptureTimeout();
        // Takes whatever the source returns, so a null here makes a later getLogLevel call throw
        // NullPointerException.
        this.debugDataSettings = iCaptureOptions.getDebugSettings();
        this.captureImageTimeout = iCaptureOptions.getCaptureImageTimeout();
    }

    private DebugDataSettings makeDefaultDebugDataSettings() {
        return (new DebugSettingsBuilder()).build();
    }

    @Override
    public Camera getCamera() {
        return this.camera;
    }

    @Override
    public long getCaptureImageTimeout() {
        return captureImageTimeout;
    }

    @Override
    public long getCaptureTimeout() {
        return captureTimeout;
    }

    @Override
    public DebugDataSettings getDebugSettings() {
        return this.debugDataSettings;
    }

    @Override
    public LogLevel getLogLevel() {
        // The log level is read through the debug settings rather than stored separately, so
        // replacing those settings changes the level reported.
        return this.debugDataSettings.getLogLevel();
    }

    @Override
    public Overlay getOverlay() {
        return this.overlay;
    }

    @Override
    public Torch getTorch() {
        return this.torch;
    }

    @Override
    public void setCamera(final Camera camera) {
        this.camera = camera;
    }

    @Override
    public void setCaptureImageTimeout(final long captureImageTimeout) {
        this.captureImageTimeout = captureImageTimeout;
    }

    @Override
    public void setCaptureTimeout(final long captureTimeout) {
        this.captureTimeout = captureTimeout;
    }

    @Override
    public void setDebugDataSettings(final DebugDataSettings debugDataSettings) {
        this.debugDataSettings = debugDataSettings;
    }

    @Override
    public void setDebugOptions(final DebugDataSettings debugDataSettings) {
        // Same effect as setDebugDataSettings; both write the one debugDataSettings field.
        this.debugDataSettings = debugDataSettings;
    }

    @Override
    public void setOverlay(final Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void setTorch(final Torch torch) {
        this.torch = torch;
    }
}
