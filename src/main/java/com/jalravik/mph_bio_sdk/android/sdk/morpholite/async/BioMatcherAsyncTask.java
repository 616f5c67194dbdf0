/*
 * Runs serviceCall off the main thread and wraps its outcome in an AsyncTaskResult that holds
 * either the result or the caught exception. onPostExecute then calls onError or onSuccess on the
 * main thread.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.async;

import android.os.AsyncTask;

public abstract class BioMatcherAsyncTask<T> extends AsyncTask<Void, Void, BioMatcherAsyncTask.AsyncTaskResult<T>> {

    /**
     * Immutable holder passed from doInBackground to onPostExecute; a non-null error means
     * failure, whatever result holds.
     */
    public static class AsyncTaskResult<T> {
        final T result;
        final Exception error;

        AsyncTaskResult(T result, Exception error) {
            this.result = result;
            this.error = error;
        }
    }

    private final BioMatcherAsyncCallbacks<T> callbacks;

    public BioMatcherAsyncTask(BioMatcherAsyncCallbacks<T> callbacks) {
        this.callbacks = callbacks;
    }

    protected abstract T serviceCall() throws Exception;

    @Override
    protected void onPreExecute() {
        callbacks.onPreExecute();
    }

    @Override
    protected AsyncTaskResult<T> doInBackground(Void... params) {
        try {
            return new AsyncTaskResult<>(serviceCall(), null);
        } catch (Exception e) {
            return new AsyncTaskResult<>(null, e);
        }
    }

    @Override
    protected void onPostExecute(AsyncTaskResult<T> taskResult) {
        if (taskResult.error != null) {
            callbacks.onError(taskResult.error);
        } else {
            callbacks.onSuccess(taskResult.result);
        }
    }
}
