/*
 * Holds a tracked biometric's bounding box together with the size of the preview it was found in,
 * on top of the location and modality kept by BiometricInfo.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data.results;

import android.graphics.Rect;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

public class MorphoBioTraking extends BiometricInfo {

    private Rect rect = null;
    private Rect previewRect = null;

    public MorphoBioTraking(BiometricLocation location, BiometricModality modality, int left, int top, int width, int height, int previewWidth, int previewHeight) {
        super(location, modality);
        // Width and height become the right and bottom edges: left 10, top 20, width 100 and
        // height 50 give Rect(10, 20, 110, 70).
        rect = new Rect(left, top, width + left, height + top);
        previewRect = new Rect(0, 0, previewWidth, previewHeight);
    }

    public Rect getPreviewRect() {
        return previewRect;
    }

    public Rect getRect() {
        return rect;
    }

}
