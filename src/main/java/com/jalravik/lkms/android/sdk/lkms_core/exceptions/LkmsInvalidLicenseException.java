/*
 * ExceptionFactory throws this for INVALID_LICENSE; both constructors mirror the base exception's
 * two forms.
 */
package com.jalravik.lkms.android.sdk.lkms_core.exceptions;

public class LkmsInvalidLicenseException extends LkmsException {

    public LkmsInvalidLicenseException(String message) {
        super(message);
    }

    public LkmsInvalidLicenseException(String message, Throwable cause) {
        super(message, cause);
    }
}
