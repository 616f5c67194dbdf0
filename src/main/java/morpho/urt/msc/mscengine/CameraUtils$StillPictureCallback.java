package morpho.urt.msc.mscengine;

import android.hardware.Camera;

/**
 * Receives the still picture taken by capturePicture, keeps it as the raw frames with the picture
 * size and display rotation, and hands it to the engine through AsyncWait.
 */
class CameraUtils$StillPictureCallback implements Camera.PictureCallback {
    final CameraUtils owner;

    CameraUtils$StillPictureCallback(CameraUtils utils) {
        owner = utils;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPictureSize();
        owner.rawFrameA = data;
        owner.rawFrameB = data;
        owner.rawFrameBLength = data == null ? 0 : data.length;
        owner.rawFrameWidth = size.width;
        owner.rawFrameHeight = size.height;
        owner.rawFrameOrientation = owner.displayRotation;
        new CameraUtils$AsyncWait(owner).execute();
    }
}
