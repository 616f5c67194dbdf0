/*
 * An MSCException with code -13 and message "Sub profile not available", built without arguments.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class SubProfileNotAvailableException extends MSCException {
    public SubProfileNotAvailableException() {
        super(-13, "Sub profile not available");
    }
}
