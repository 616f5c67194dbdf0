package com.jalravik.lkms.android.sdk.lkms_core.network;

public interface INetworkSettings {

    /** Connect, read and write timeout of each licence request, in seconds. */
    long getTimeoutInSeconds();
}
