/*
 * Reports a failed internal graph initialisation with error code -5 and a fixed message.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class GraphInitException extends MSCException {
    public GraphInitException() {
        super(-5, "Internal Graph Init failed");
    }
}
