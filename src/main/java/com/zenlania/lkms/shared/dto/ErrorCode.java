/*
 * Codes an LkmsException carries; the single constant flags data of an invalid length.
 */
package com.zenlania.lkms.shared.dto;

public enum ErrorCode {
    INVALID_DATA_LENGTH
}
