/*
 * Encodes bytes as single-line Base64 using NO_WRAP, so there are no line breaks; a null array
 * gives null.
 */
package com.jalravik.lkms.android.sdk.lkms_core.utils;

import android.util.Base64;

public final class StringUtils {

    private StringUtils() {
    }

    public static String encodeToBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
