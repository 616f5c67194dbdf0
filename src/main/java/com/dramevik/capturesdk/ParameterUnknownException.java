/*
 * An MSCException with code -2 and message "Parameter unknown", built without arguments.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ParameterUnknownException extends MSCException {
    public ParameterUnknownException() {
        super(-2, "Parameter unknown");
    }
}
