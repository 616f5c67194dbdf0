package com.jalravik.mph_bio_sdk.android.sdk.licence.async;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;

/** Events of a licence task, delivered on the main thread. */
public interface BioSdkLicenceAsyncCallbacks<T> {

    void onPreExecute();

    void onSuccess(T result);

    void onError(LkmsException e);
}
