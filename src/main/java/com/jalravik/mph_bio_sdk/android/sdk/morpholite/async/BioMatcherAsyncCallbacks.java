/*
 * Three callbacks: onPreExecute, onSuccess with the result, and onError with any Exception.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.async;

public interface BioMatcherAsyncCallbacks<T> {
    void onPreExecute();

    void onSuccess(T result);

    void onError(Exception e);
}
