/*
 * Reports that a function is not available, with error code -11 and a message about using the
 * correct library.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class FunctionNotAvailableException extends MSCException {
    public FunctionNotAvailableException() {
        super(-11, "This functionality is not available, check you are using the correct library");
    }
}
