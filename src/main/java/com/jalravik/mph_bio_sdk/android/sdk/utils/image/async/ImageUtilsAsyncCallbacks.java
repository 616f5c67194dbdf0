/*
 * Callbacks that ImageUtils.runAsync calls before the job, then on success or error.
 */
package com.jalravik.mph_bio_sdk.android.sdk.utils.image.async;

public interface ImageUtilsAsyncCallbacks<T> {
    void onPreExecute();

    void onSuccess(T result);

    void onError(Exception exception);
}
