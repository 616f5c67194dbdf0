/*
 * Network failure exception; it only forwards a message and an optional cause to the base.
 */
package com.jalravik.lkms.android.sdk.lkms_core.exceptions;

public class LkmsNetworkException extends LkmsException {

    public LkmsNetworkException(String message) {
        super(message);
    }

    public LkmsNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
