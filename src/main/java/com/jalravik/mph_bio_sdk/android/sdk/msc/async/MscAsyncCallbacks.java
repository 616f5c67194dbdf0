/*
 * Callbacks for an asynchronous task: a start hook, a typed success result, and a
 * BioCaptureHandlerError on failure.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.async;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.BioCaptureHandlerError;

public interface MscAsyncCallbacks<T> {
    void onPreExecute();

    void onSuccess(T result);

    void onError(BioCaptureHandlerError error);
}
