/*
 * Reports parameter errors with code -1, and both constructors build the message on the
 * "Parameters error : " prefix.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class ParameterException extends MSCException {
    public ParameterException() {
        super(-1, "Parameters error : unsupported parameter ");
    }
    public ParameterException(String string) {
        // The given text is appended after the prefix, so "size" gives "Parameters error : size".
        super(-1, "Parameters error : " + string);
    }
}
