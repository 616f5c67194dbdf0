/*
 * Reports a parameter that was not found, with error code -6 and a fixed message.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ParameterNotFoundException extends MSCException {
    public ParameterNotFoundException() {
        super(-6, "Parameter not found");
    }
}
