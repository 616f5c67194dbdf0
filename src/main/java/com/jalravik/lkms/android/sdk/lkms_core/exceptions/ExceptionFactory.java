/*
 * Turns an ErrorCode into the matching LkmsException subtype, passing the message through
 * unchanged.
 */
package com.jalravik.lkms.android.sdk.lkms_core.exceptions;

import com.jalravik.lkms.android.sdk.lkms_core.network.ErrorCode;

public final class ExceptionFactory {

    private ExceptionFactory() {
    }

    /** Maps an error code sent by the LKMS server to the exception that reports it. */
    public static LkmsException createExceptionFromErrorCode(ErrorCode errorCode, String message) {
        // A null code throws NullPointerException at this switch.
        switch (errorCode) {
            case NO_LICENSE_AVAILABLE:
                return new LkmsNoLicenseAvailableException(message);
            case INVALID_LICENSE:
                return new LkmsInvalidLicenseException(message);
            case LICENSE_EXPIRED:
                return new LkmsLicenseExpiredException(message);
            case INVALID_REQUEST:
                return new LkmsRequestValidationFailureException(message);
            default:
                // Any other code gives the base exception with the code's string form in front, so
                // code X with message m reads "X: m".
                return new LkmsException(errorCode + ": " + message);
        }
    }
}
