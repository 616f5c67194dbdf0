package com.jalravik.lkms.android.sdk.lkms_core.network;

/** Error codes the LKMS server sends in the "code" field of an error reply. */
public enum ErrorCode {
    UNKNOWN_ERROR,
    INVALID_REQUEST,
    FORBIDDEN,
    NO_LICENSE_AVAILABLE,
    INVALID_LICENSE,
    LICENSE_EXPIRED
}
