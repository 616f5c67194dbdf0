/*
 * CR2D point marking the current position; it adds nothing to the base point.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data;

public class Cr2dCurrentPoint extends Cr2dPoint {
    public Cr2dCurrentPoint(int x, int y, boolean display) {
        super(x, y, display);
    }
}
