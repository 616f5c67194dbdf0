/*
 * Subclass of the base exception that forwards a message and an optional cause, and adds no
 * fields.
 */
package com.jalravik.lkms.android.sdk.lkms_core.exceptions;

public class LkmsUnsatisfiedLinkException extends LkmsException {

    public LkmsUnsatisfiedLinkException(String message) {
        super(message);
    }

    public LkmsUnsatisfiedLinkException(String message, Throwable cause) {
        super(message, cause);
    }
}
