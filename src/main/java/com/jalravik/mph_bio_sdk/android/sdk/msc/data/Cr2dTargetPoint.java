/*
 * Immutable CR2D target point: the base point's position and display flag, plus a radius, an
 * index, and a flag marking whether it is the current target.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

public class Cr2dTargetPoint extends Cr2dPoint {
    private final int radius;
    private final int index;
    private final boolean current;

    public Cr2dTargetPoint(int x, int y, int radius, boolean display, int index, boolean current) {
        super(x, y, display);
        this.radius = radius;
        this.index = index;
        this.current = current;
    }

    public int getRadius() {
        return radius;
    }

    public int getIndex() {
        return index;
    }

    public boolean isCurrent() {
        return current;
    }
}
