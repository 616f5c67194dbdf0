/*
 * Immutable document region: a location, four corner points packed into one float array, and the
 * image width and height. Each getPoint call builds a new PointF from two array slots, so changing
 * a returned point leaves the region untouched.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.results;

import android.graphics.PointF;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocumentLocation;

import java.util.Arrays;

/** A document's four corners (x1,y1 .. x4,y4) in an image of the given size. */
public class MorphoDocumentRegion {
    private final DocumentLocation documentLocation;
    /**
     * Point n sits at slots 2n-2 and 2n-1; for example, getPoint3 reads corners[4] and corners[5].
     */
    private final float[] corners;
    private final int width;
    private final int height;

    public MorphoDocumentRegion(DocumentLocation documentLocation, float x1, float y1, float x2, float y2,
                                float x3, float y3, float x4, float y4, int width, int height) {
        this.documentLocation = documentLocation;
        this.corners = new float[]{x1, y1, x2, y2, x3, y3, x4, y4};
        this.width = width;
        this.height = height;
    }

    public DocumentLocation getDocumentLocation() {
        return documentLocation;
    }

    public PointF getPoint1() {
        return new PointF(corners[0], corners[1]);
    }

    public PointF getPoint2() {
        return new PointF(corners[2], corners[3]);
    }

    public PointF getPoint3() {
        return new PointF(corners[4], corners[5]);
    }

    public PointF getPoint4() {
        return new PointF(corners[6], corners[7]);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof MorphoDocumentRegion)) return false;
        MorphoDocumentRegion other = (MorphoDocumentRegion) o;
        // Corners compare by content through Arrays.equals, so two regions built from the same
        // eight floats are equal even though each owns its own array.
        return documentLocation == other.documentLocation && width == other.width && height == other.height
                && Arrays.equals(corners, other.corners);
    }

    @Override
    public int hashCode() {
        // Every input here is also compared in equals, so equal regions always share a hash; the
        // location is left out of the hash.
        return Arrays.hashCode(corners) * 31 + width * 7 + height;
    }
}
