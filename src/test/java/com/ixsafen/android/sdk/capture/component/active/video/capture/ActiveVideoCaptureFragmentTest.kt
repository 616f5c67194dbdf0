/*
 * Hosts ActiveVideoCaptureFragment in a bare FragmentActivity under Robolectric and checks how the
 * screen ends. With camera permission and one camera but no face, the activity finishes cancelled
 * once the looper clock moves ten seconds. Without the permission the result names
 * PermissionsError. In both cases the reason travels in the result intent under EXTRA_REASON.
 */
package com.ixsafen.android.sdk.capture.component.active.video.capture

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
class ActiveVideoCaptureFragmentTest {

    /**
     * Commits the fragment synchronously into the content view, then idles the main looper so work
     * posted during start-up runs before any assertion.
     */
    private fun host(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, ActiveVideoCaptureFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun noFaceWithinTheTimeoutEndsTheScreenWithItsReason() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Camera id 0 is registered and the permission granted before host(), so both are in place
        // when the fragment starts.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val activity = host()
        assertTrue(!activity.isFinishing)

        // Moves the paused main looper clock ten seconds ahead; the fragment's face-detection
        // timeout has to fall within that span for the activity to be finishing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("FaceDetectionTimeout", shadowOf(activity).resultIntent.getStringExtra(ActiveVideoCaptureFragment.EXTRA_REASON))
    }

    @Test
    fun missingCameraPermissionEndsTheScreenWithPermissionsError() {
        val activity = host()
        assertEquals("PermissionsError", shadowOf(activity).resultIntent.getStringExtra(ActiveVideoCaptureFragment.EXTRA_REASON))
    }
}
