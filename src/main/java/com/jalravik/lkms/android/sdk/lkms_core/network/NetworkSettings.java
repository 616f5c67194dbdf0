/*
 * Mutable INetworkSettings whose timeout starts at 30 seconds; getHttpClient applies it to
 * connect, read and write alike.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network;

public class NetworkSettings implements INetworkSettings {

    private long timeoutInSeconds = 30;

    @Override
    public long getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    public void setTimeoutInSeconds(long timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }
}
