/*
 * Packages one CR2D update as a Runnable, so that running it calls the listener later. The
 * constructor that built it decides which callback fires: one for a current point, one for a
 * target point, or, with no point, the path count and current path index.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dCurrentPoint;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dPoint;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dTargetPoint;
import com.jalravik.mph_bio_sdk.android.sdk.msc.listeners.BioCaptureCR2DListener;

public class Cr2dEventDispatcher implements Runnable {

    public Cr2dPoint point;
    public BioCaptureCR2DListener listener;

    public int currentPathIndex;
    public int pathCount;

    public Cr2dEventDispatcher(Cr2dCurrentPoint point, BioCaptureCR2DListener listener) {
        super();
        this.point = point;
        this.listener = listener;
    }

    public Cr2dEventDispatcher(Cr2dTargetPoint point, BioCaptureCR2DListener listener) {
        super();
        this.point = point;
        this.listener = listener;
    }

    public Cr2dEventDispatcher(BioCaptureCR2DListener listener, int currentPathIndex, int pathCount) {
        super();
        this.listener = listener;
        this.currentPathIndex = currentPathIndex;
        this.pathCount = pathCount;
    }

    @Override
    public void run() {
        // With a null listener, run does nothing. With a point set, the point's runtime type picks
        // onCurrentUpdated or onTargetUpdated, and any other point type is ignored.
        if (null != point && null != listener) {
            if (point instanceof Cr2dCurrentPoint) {
                listener.onCurrentUpdated((Cr2dCurrentPoint) point);
            } else if (point instanceof Cr2dTargetPoint) {
                listener.onTargetUpdated((Cr2dTargetPoint) point);
            }
        } else if (null != listener && null == point) {
            // Passes pathCount first and currentPathIndex second, which is the reverse of the
            // third constructor's parameter order.
            listener.onTargetsConditionUpdated(pathCount, currentPathIndex);
        }
    }

}
