/*
 * Remembers the last target point for each index and tells the caller whether an update changed
 * anything. A new point, or one that differs from the stored point, replaces the stored point and
 * lastTargetPoint and returns true; an identical point returns false. While a target-zero flag is
 * set, the caller's current marker is overridden.
 */
package com.dramevik.capturesdk;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dCurrentPoint;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.Cr2dTargetPoint;

import java.util.HashMap;
import java.util.Map;

public class TargetPointTracker {

    public Cr2dTargetPoint lastTargetPoint;
    public Cr2dCurrentPoint currentPoint;

    public int lastIndex = -1;
    public int previousIndex = -1;

    public boolean targetZeroActive = false;

    public Map<Integer, Cr2dTargetPoint> targetPoints = new HashMap<>();

    public TargetPointTracker() {
    }

    public boolean updateTargetPoint(int x, int y, int radius, boolean should_display, int index, boolean added_last) {

        // A call for index 0 with added_last false ends the target-zero state first, so the
        // override below does not apply to that call.
        if (index == 0 && !added_last) {
            targetZeroActive = false;
        }

        // The first point seen for an index is always stored and reported. Only index 0 starts out
        // as current, and it also turns the target-zero state on.
        if (targetPoints.isEmpty() || !targetPoints.containsKey(index)) {
            if (index == 0) {
                lastTargetPoint = new Cr2dTargetPoint(x, y, radius, should_display, index, true);
                targetPoints.put(index, lastTargetPoint);
                targetZeroActive = true;
            } else {
                lastTargetPoint = new Cr2dTargetPoint(x, y, radius, should_display, index, false);
                targetPoints.put(index, lastTargetPoint);
            }
            return true;
        }
        boolean notEqual = false;

        // While target zero is active, added_last is forced to true for index 0 and to false for
        // every other index; for example, index 1 sent with true is compared as false.
        if (targetZeroActive) {
            if (index == 0) {
                added_last = true;
            } else {
                added_last = false;
            }
        }

        if (!targetPoints.containsKey(index)) {
            lastTargetPoint = new Cr2dTargetPoint(x, y, radius, should_display, index, added_last);
            targetPoints.put(index, lastTargetPoint);
            notEqual = true;
        } else {
            // A difference in any field, including the current marker, replaces the stored point.
            if (targetPoints.get(index).getX() != x
                    || targetPoints.get(index).getY() != y
                    || targetPoints.get(index).getRadius() != radius
                    || targetPoints.get(index).shouldDisplay() != should_display
                    || targetPoints.get(index).isCurrent() != added_last) {
                lastTargetPoint = new Cr2dTargetPoint(x, y, radius, should_display, index, added_last);
                targetPoints.put(index, lastTargetPoint);
                notEqual = true;
            }
        }
        return notEqual;

    }

}
