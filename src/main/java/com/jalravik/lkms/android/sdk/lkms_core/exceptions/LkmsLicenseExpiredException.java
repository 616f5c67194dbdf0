/*
 * ExceptionFactory throws this for LICENSE_EXPIRED; both constructors mirror the base exception's
 * two forms.
 */
package com.jalravik.lkms.android.sdk.lkms_core.exceptions;

public class LkmsLicenseExpiredException extends LkmsException {

    public LkmsLicenseExpiredException(String message) {
        super(message);
    }

    public LkmsLicenseExpiredException(String message, Throwable cause) {
        super(message, cause);
    }
}
