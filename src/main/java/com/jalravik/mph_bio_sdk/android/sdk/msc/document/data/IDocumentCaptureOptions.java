package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data;

import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureMode;
import com.dramevik.plugin.core.features.configuration.document.DocumentCaptureModeConfiguration;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions;

/**
 * Object containing the capture options to customize the acquisition mode
 *
 */
public interface IDocumentCaptureOptions extends ICaptureOptions {

    /**
     * To be used when single shot button is on the screen.
     */
    void enableSingleShootCapture();

    /**
     * To be used when single shot button is on the screen.
     */
    void disableSingleShootCapture();

    /**
     * To be used when single shot button is on the screen.
     *
     * @return Single shot enabled or disabled.
     */
    boolean isSingleShootCaptureEnabled();

    /**
     * Gets the {@link AcquisitionMode}  for document capture.
     *
     * @return {@link AcquisitionMode}
     */
    AcquisitionMode getDocumentAcquisitionMode();

    /**
     * Sets the {@link AcquisitionMode}  for document capture.
     *
     * @param acquisitionMode {@link AcquisitionMode}
     */
    void setAcquisitionMode(AcquisitionMode acquisitionMode);

    /**
     * Gets the {@link Rectification} for document capture.
     *
     * @return {@link Rectification}
     */
    Rectification getRectification();

    /**
     * Set the {@link Rectification} for document capture.
     *
     * @param rectification {@link Rectification}
     */
    void setRectification(Rectification rectification);

    /**
     * Sets the image compression quality to be used for document capture.
     *
     * @param imageCompressionQuality Value in [0,1] to indicate the level of JPEG compression to
     *                                be set if image must be compressed. A value of 0 indicates
     *                                heavy compression and 1 means low compression.
     */
    void setImageCompressionQuality(Double imageCompressionQuality);

    /**
     * Returns the image compression quality to be used for document capture.
     *
     * @return Value in [0,1] to indicate the level of JPEG compression to
     *                                be set if image must be compressed. A value of 0 indicates
     *                                heavy compression and 1 means low compression.
     */
    Double getImageCompressionQuality();

    /**
     * Sets the minimum DPI required to validate the document image.
     *
     * @param minDPI Minimum dpi.
     */
    void setMinDPI(int minDPI);

    /**
     * Returns the minimum DPI required to validate the document image.
     *
     * @return Minimum dpi required.
     */
    int getMinDPI();

    /**
     * Gets the {@link DocumentCaptureMode}  for document capture.
     *
     * @return {@link DocumentCaptureMode}
     */
    DocumentCaptureMode getDocumentCaptureMode();

    /**
     * Sets the {@link DocumentCaptureModeConfiguration}  for document capture.
     *
     * @param documentCaptureMode {@link DocumentCaptureModeConfiguration}
     */
    void setDocumentCaptureMode(DocumentCaptureModeConfiguration documentCaptureMode);

    /**
     * Deprecated, but still part of the interface, so every implementation must provide it.
     */
    @Deprecated
    void setCameraFocusArea(CameraFocusArea cameraFocus);

    /**
     * Deprecated getter paired with setCameraFocusArea.
     */
    @Deprecated
    CameraFocusArea getCameraFocusArea();
}
