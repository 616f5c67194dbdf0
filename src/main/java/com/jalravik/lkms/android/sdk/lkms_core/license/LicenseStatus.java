/*
 * Whether a stored licence is valid or invalid; these are the only two states.
 */
package com.jalravik.lkms.android.sdk.lkms_core.license;

public enum LicenseStatus {
    VALID,
    INVALID
}
