/*
 * Checks that CameraUtils recomputes mirroring and display rotation when it switches cameras. Two
 * cameras are registered both in Robolectric's ShadowCamera and in CameraUtils' static info list.
 * The front camera is selected and started and an empty preview frame is delivered. Then the back
 * camera is selected and another frame is delivered. The MSCEngine instance and the static list
 * outlive a single test, so the engine is closed before use and both are reset afterwards.
 */
package morpho.urt.msc.mscengine

import android.app.Activity
import android.hardware.Camera
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraUtilsTest {

    /** Robolectric's camera reports no focal length, so selectCamera's enumeration finds nothing there; the list is
     *  filled as the enumeration fills it on a device (facing 1 front, 2 back). */
    private fun plug(owner: CameraUtils, id: Int, facing: Int, orientation: Int) {
        ShadowCamera.addCameraInfo(id, Camera.CameraInfo().also { it.facing = if (facing == 1) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK; it.orientation = orientation })
        // The facing value stored here is plug's own code, 1 or 2, and not the Camera.CameraInfo
        // constant given to the shadow.
        CameraUtils.cameraInfoList.add(`CameraUtils$camerainfo`(owner).also { it.cameraId = id; it.facing = facing })
    }

    @Test
    fun switchingFromFrontToBackCameraRecomputesRotationAndMirror() {
        val engine = MSCEngine.getInstance().apply { Close(); setContext(Robolectric.buildActivity(Activity::class.java).setup().get()) }
        val camera = CameraUtils(engine).also { engine.cameraUtils = it }
        // The list is replaced before plugging, because plug appends to it; closeEngine sets it
        // back to null.
        CameraUtils.cameraInfoList = ArrayList()
        plug(camera, 0, 1, 270)
        plug(camera, 1, 2, 90)
        // selectCamera is given the facing code, not the camera id. The ids are 0 and 1, yet 2
        // selects the back camera.
        camera.selectCamera(1)
        camera.startCamera()
        // An empty frame is enough here. The mirror and rotation values are only asserted after a
        // frame has reached the callback.
        camera.previewCallback.onPreviewFrame(ByteArray(0), camera.camera)
        assertTrue(camera.mirrored)
        assertEquals(90, camera.displayRotation)

        // The camera is not started again, so the new values come from the next frame on the
        // running preview.
        camera.selectCamera(2)
        camera.previewCallback.onPreviewFrame(ByteArray(0), camera.camera)
        assertFalse(camera.mirrored)
        assertEquals(270, camera.displayRotation)
    }

    @After
    fun closeEngine() {
        MSCEngine.getInstance().Close()
        CameraUtils.cameraInfoList = null
    }
}
