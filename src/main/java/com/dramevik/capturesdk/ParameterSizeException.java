/*
 * An MSCException with code -7 and message "Parameter size error", built without arguments.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ParameterSizeException extends MSCException {
    public ParameterSizeException() {
        super(-7, "Parameter size error");
    }
}
