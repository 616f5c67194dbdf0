package morpho.urt.msc.mscengine;

/**
 * One camera found by selectCamera: its index, focal length and facing (1 front, 2 back).
 */
class CameraUtils$camerainfo {
    final CameraUtils owner;
    int cameraId;
    float focalLength;
    int facing;

    CameraUtils$camerainfo(CameraUtils utils) {
        owner = utils;
    }
}
