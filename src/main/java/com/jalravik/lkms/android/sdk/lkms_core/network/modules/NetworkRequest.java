package com.jalravik.lkms.android.sdk.lkms_core.network.modules;

/** The request a network module sends to the LKMS server. */
public enum NetworkRequest {
    INIT_LICENSE,
    ACTIVATE_LICENSE,
    ACTIVATION_DATA_WITH_APIKEY,
    CREATE_LICENSE_V3
}
