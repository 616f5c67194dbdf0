/*
 * An MSCException with code -8 and message "Type mismatch", built without arguments.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException;

public class TypeMismatchException extends MSCException {
    public TypeMismatchException() {
        super(-8, "Type mismatch");
    }
}
