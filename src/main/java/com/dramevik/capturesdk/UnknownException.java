/*
 * An MSCException with code -14 and message "Unknown error", built without arguments.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class UnknownException extends MSCException {
    public UnknownException() {
        super(-14, "Unknown error");
    }
}
