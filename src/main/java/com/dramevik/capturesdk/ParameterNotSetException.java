/*
 * An MSCException with code -19 and message "Parameter not set", built without arguments.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ParameterNotSetException extends MSCException {
    public ParameterNotSetException() {
        super(-19, "Parameter not set");
    }
}
