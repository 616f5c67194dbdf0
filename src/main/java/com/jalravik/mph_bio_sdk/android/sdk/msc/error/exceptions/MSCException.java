/*
 * Checked exception carrying an integer error code. The one-argument constructor builds the
 * message from the code, so code 5 gives "MSC error 5".
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions;

public class MSCException extends Exception {
    private final int code;

    public MSCException(int code) {
        this(code, "MSC error " + code);
    }

    public MSCException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
