/*
 * Holds a Cr2dMode, a path count and a fixed normalized target position, with one constructor for
 * each combination of them. The values are set only at construction and are read back through the
 * getters.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

public abstract class Cr2dConfiguration {

    private Cr2dMode mode;
    private int pathCount;
    private int targetFixedNormalizedX;
    private int targetFixedNormalizedY;

    public Cr2dConfiguration() {
        this.mode = Cr2dMode.RANDOM;
        // Only this constructor sets pathCount to 1. The others leave any int they don't take at
        // 0, so a subclass calling super(mode) gets pathCount 0 and target (0, 0).
        this.pathCount = 1;
    }

    public Cr2dConfiguration(final Cr2dMode mode) {
        this.mode = mode;
    }

    public Cr2dConfiguration(final Cr2dMode mode, final int pathCount) {
        this.mode = mode;
        this.pathCount = pathCount;
    }

    public Cr2dConfiguration(final Cr2dMode mode, final int targetFixedNormalizedX, final int targetFixedNormalizedY) {
        this.mode = mode;
        this.targetFixedNormalizedX = targetFixedNormalizedX;
        this.targetFixedNormalizedY = targetFixedNormalizedY;
    }

    public Cr2dConfiguration(final Cr2dMode mode,
                             final int pathCount,
                             final int targetFixedNormalizedX,
                             final int targetFixedNormalizedY) {

        this.mode = mode;
        this.pathCount = pathCount;
        this.targetFixedNormalizedX = targetFixedNormalizedX;
        this.targetFixedNormalizedY = targetFixedNormalizedY;
    }

    public Cr2dMode getMode() {
        return mode;
    }

    public int getPathCount() {
        return pathCount;
    }

    public int getTargetFixedNormalizedX() {
        return targetFixedNormalizedX;
    }

    public int getTargetFixedNormalizedY() {
        return targetFixedNormalizedY;
    }
}
