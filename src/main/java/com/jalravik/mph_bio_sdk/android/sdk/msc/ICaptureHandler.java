package com.jalravik.mph_bio_sdk.android.sdk.msc;

import com.dramevik.smartsdk.capture.PreviewStatusListener;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Camera;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.CaptureHandlerStatus;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Overlay;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Torch;
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

/**
 * Control interface for MSC capture
 *
 * @see Camera
 * @see Torch
 * @see Overlay
 */
public interface ICaptureHandler {

    /**
     * @return the current internal handler state  {@link CaptureHandlerStatus}
     */
    CaptureHandlerStatus getCaptureStatus();

    /**
     * Stop capture-related elements, like camera and preview.
     *
     * @throws MSCException        if an error occured during release
     * @throws IllegalStateException if capture handler was already released
     */
    void destroy() throws IllegalStateException, MSCException;

    /**
     * Force release of biometric data
     *
     * @throws MSCException if the capture state is not correct
     */
    void forceCapture() throws IllegalStateException, MSCException;

    /**
     * Preview parameters should be changed BEFORE calling this method
     *
     * @see ICaptureHandler#setTorch(Torch)
     * @see ICaptureHandler#setOverlay(Overlay)
     * @see ICaptureHandler#switchCamera(Camera)
     */
    void setTorch(Torch torch) throws IllegalStateException, MSCException;

    /**
     * Preview parameters should be changed BEFORE calling this method
     *
     * @see ICaptureHandler#setTorch(Torch)
     * @see ICaptureHandler#setOverlay(Overlay)
     * @see ICaptureHandler#switchCamera(Camera)
     */
    void setOverlay(Overlay overlay) throws IllegalStateException, MSCException;

    /**
     * Preview parameters should be changed BEFORE calling this method
     *
     * @see ICaptureHandler#setTorch(Torch)
     * @see ICaptureHandler#setOverlay(Overlay)
     * @see ICaptureHandler#switchCamera(Camera)
     */
    void switchCamera(Camera camera) throws IllegalStateException, MSCException;

    /**
     * Start capture-related elements, like camera and preview.
     *
     * @throws MSCException if an error occured during start
     */
    void startCapture() throws IllegalStateException, MSCException;

    /**
     * Stop capture-related elements, like camera and preview.
     *
     * @throws MSCException if an error occured during stop
     */
    void stopCapture() throws IllegalStateException, MSCException;

    /**
     * @param statusListener can be null
     */
    void startPreview(PreviewStatusListener statusListener) throws IllegalStateException, MSCException;

    /**
     * Stop preview. Does not release camera
     *
     * @throws MSCException if an error occured during preview stop
     */
    void stopPreview() throws IllegalStateException, MSCException;
}
