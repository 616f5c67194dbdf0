/*
 * Receives CR2D updates: the current point, a target point, and the path count with the index of
 * the current path.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.listeners;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dCurrentPoint;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dTargetPoint;

public interface BioCaptureCR2DListener {
    void onCurrentUpdated(Cr2dCurrentPoint point);

    void onTargetUpdated(Cr2dTargetPoint point);

    void onTargetsConditionUpdated(int pathCount, int currentPathIndex);
}
