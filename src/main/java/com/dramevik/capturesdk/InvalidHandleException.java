/*
 * Reports an invalid handle with error code -9 and a fixed message.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class InvalidHandleException extends MSCException {
    public InvalidHandleException() {
        super(-9, "Not a valid handle");
    }
}
