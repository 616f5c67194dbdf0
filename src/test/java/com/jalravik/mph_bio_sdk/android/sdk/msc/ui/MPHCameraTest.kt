/*
 * Places an MPHCamera as an activity's content and lays it out at 640 by 480. It then checks the
 * camera's two child views and its entry in the static instances collection, which must be dropped
 * once the view is replaced.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.ui

import android.app.Activity
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MPHCameraTest {
    @Test
    fun placedInALayoutItHoldsThePreviewUnderTheTrackingViewAtFullSize() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val camera = MPHCamera(activity, null)
        activity.setContentView(camera)
        camera.measure(MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY))
        camera.layout(0, 0, 640, 480)

        // The preview is child 0 and the tracking view child 1, so the tracking view is drawn over
        // the preview.
        assertSame(camera.previewImageView, camera.getChildAt(0))
        assertSame(camera.documentTrackingView, camera.getChildAt(1))
        assertEquals(640, camera.documentTrackingView.width)
        assertEquals(480, camera.previewImageView.height)
        assertTrue(MPHCamera.instances.contains(camera))

        // Replacing the content view detaches the camera, and that is expected to remove it from
        // instances.
        activity.setContentView(android.widget.FrameLayout(activity))
        assertFalse(MPHCamera.instances.contains(camera))
    }
}
