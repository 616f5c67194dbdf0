/*
 * Reports a general initialisation failure with error code -4 and a fixed message.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class InitFailedException extends MSCException {
    public InitFailedException() {
        super(-4, "Init failed");
    }
}
