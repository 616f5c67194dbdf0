/*
 * Subclasses supply serviceCall. During doInBackground the task stores any LkmsException in error,
 * and onPostExecute reads that field on the main thread to choose between onError and onSuccess.
 */
package com.jalravik.mph_bio_sdk.android.sdk.licence.async;

import android.os.AsyncTask;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;

/** Runs serviceCall in the background and hands its result, or its LkmsException, to the callbacks. */
public abstract class BioSdkLicenceAsyncTask<T> extends AsyncTask<Void, Void, T> {

    private final BioSdkLicenceAsyncCallbacks<T> callbacks;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs these two in that order.
     */
    private LkmsException error;

    protected BioSdkLicenceAsyncTask(BioSdkLicenceAsyncCallbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    protected abstract T serviceCall() throws LkmsException;

    @Override
    protected void onPreExecute() {
        callbacks.onPreExecute();
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return serviceCall();
        } catch (LkmsException e) {
            error = e;
            // Only LkmsException is caught here; after an error the null result is ignored, and a
            // null result without an error still reaches onSuccess.
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (error != null) {
            callbacks.onError(error);
        } else {
            callbacks.onSuccess(result);
        }
    }
}
