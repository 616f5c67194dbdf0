/*
 * Thrown by ExceptionFactory for INVALID_REQUEST and by LkmsLicense when licence data fails to
 * parse, with the parse error as cause.
 */
package com.jalravik.lkms.android.sdk.lkms_core.exceptions;

public class LkmsRequestValidationFailureException extends LkmsException {

    public LkmsRequestValidationFailureException(String message) {
        super(message);
    }

    public LkmsRequestValidationFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
