package com.dramevik.smartsdk.capture

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException

/**
 * Listener informed about the result of starting the camera preview.
 */
public interface PreviewStatusListener {
    /**
     * Method called when preview is started
     */
    fun onStarted()

    /**
     * Method called when there is some error on starting camera preview
     * @param exception: Exception describing the error
     */
    fun onError(exception: MSCException)
}
