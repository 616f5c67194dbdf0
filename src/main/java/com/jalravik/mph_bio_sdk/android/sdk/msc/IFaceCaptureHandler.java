/*
 * Extends the base capture handler with face-only members: a result listener, a list of challenge
 * capture delays, a limit on captures before a delay, and counters for attempts left and time to
 * unlock.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc;

import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.FaceCaptureResultListener;

import java.util.List;

public interface IFaceCaptureHandler extends IBioCaptureHandler {

    void setFaceCaptureResultListener(FaceCaptureResultListener listener);

    void setTimeCaptureDelayArray(List<Long> challengeCaptureDelays);

    long timeToUnlock();

    int captureAttemptsLeft();

    void setMaxCapturesBeforeDelay(int number);

    int getMaxCapturesBeforeDelay();

    @Deprecated
    int getLivenessCaptureAttempts();

    @Deprecated
    int getLivenessDelayCounter();

    @Deprecated
    int getTotalNumberOfCapturesBeforeDelay();
}
