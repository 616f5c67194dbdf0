/*
 * Signals an incompatible API version with error code -16 and a fixed message telling the
 * application to recompile.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ApiVersionException extends MSCException {
    public ApiVersionException() {
        super(-16, "The API version is incompatible, your application must be recompiled");
    }
}
