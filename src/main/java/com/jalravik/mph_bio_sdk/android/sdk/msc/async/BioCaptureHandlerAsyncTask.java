/*
 * Runs one blocking call off the UI thread and reports its outcome to a callback object.
 * onPreExecute runs first on the UI thread. doInBackground then calls serviceCall on a worker and
 * stores either the result or the MSCException in an AsyncTaskResult. onPostExecute passes that
 * error or value to the callbacks.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.async;

import android.os.AsyncTask;

import com.dramevik.capturesdk.CaptureUtils;
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

/**
 * Utility class to call MSC service asynchronously
 *
 * @param <ResultType> service result
 */
public abstract class BioCaptureHandlerAsyncTask<ResultType> extends AsyncTask<Void, Void, BioCaptureHandlerAsyncTask.AsyncTaskResult<ResultType>> {
    private final MscAsyncCallbacks<ResultType> uiActions;

    public BioCaptureHandlerAsyncTask(final MscAsyncCallbacks<ResultType> uiActions) {
        this.uiActions = uiActions;
    }

    @Override
    public BioCaptureHandlerAsyncTask.AsyncTaskResult<ResultType> doInBackground(final Void... params) {
        final AsyncTaskResult<ResultType> asyncTaskResult = new AsyncTaskResult<>();
        try {
            asyncTaskResult.result = serviceCall();
        } catch (final MSCException e) {
            asyncTaskResult.exception = e;
        }
        return asyncTaskResult;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPostExecute(final BioCaptureHandlerAsyncTask.AsyncTaskResult<ResultType> asyncTaskResult) {
        if (asyncTaskResult == null) {
            throw new IllegalArgumentException("Result may not be null");
        }
        final MSCException mscException = asyncTaskResult.exception;
        // The exception is checked first, so a null result from a successful call still goes to
        // onSuccess.
        if (mscException != null) {
            uiActions.onError(CaptureUtils.toHandlerError(mscException));
        } else {
            uiActions.onSuccess(asyncTaskResult.result);
        }
    }

    @Override
    public void onPreExecute() {
        uiActions.onPreExecute();
    }

    public abstract ResultType serviceCall() throws MSCException;

    public static class AsyncTaskResult<T> {
        public MSCException exception;
        public T result;
    }
}
