/*
 * Reports missing external libraries with error code -1001 and a fixed message.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ExternalLibsNotFoundException extends MSCException {
    public ExternalLibsNotFoundException() {
        super(-1001, "External libs not found");
    }
}
