/*
 * Checked exception that pairs a message with an ErrorCode, so callers can branch on the code
 * instead of parsing the text.
 */
package com.zenlania.lkms.shared.exception;

import com.zenlania.lkms.shared.dto.ErrorCode;

public class LkmsException extends Exception {

    private final ErrorCode errorCode;

    public LkmsException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
