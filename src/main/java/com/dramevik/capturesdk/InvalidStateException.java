/*
 * Reports a call that could not succeed because of an invalid state, with error code -1000 and a
 * fixed message.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class InvalidStateException extends MSCException {
    public InvalidStateException() {
        super(-1000, "Function called did not success because of invalid state");
    }
}
