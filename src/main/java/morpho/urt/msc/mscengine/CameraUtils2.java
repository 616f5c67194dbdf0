/*
 * Runs a camera through the Android camera2 API for the engine. startCamera starts a background
 * handler thread, picks a camera that matches the facing setting with a preview size near a pixel
 * target, and opens it once the preview TextureView is available. When the device opens, one
 * capture session feeds both the TextureView and a YUV ImageReader, and each image taken from the
 * reader goes with its plane buffers, strides and rotation to engine.processFrame. The control
 * methods (exposure, sensitivity, AE lock, torch, focus regions) all edit one shared
 * CaptureRequest.Builder and then resend the request, so they need a created session. A one-permit
 * semaphore keeps opening and closing apart, and a capture callback records sensor values and
 * autofocus state for later queries.
 */
package morpho.urt.msc.mscengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class CameraUtils2 extends CameraUtils {
    /**
     * True only when the selected camera reports the MANUAL_SENSOR capability. getAspectOverride
     * and getSensorOverride do nothing and return -1 while this is false.
     */
    private boolean hasManualControl = false;
    /**
     * The sensor's exposure time range in nanoseconds, read as Long bounds. It stays null without
     * manual control.
     */
    private Range exposureTimeRange = null;
    /**
     * The sensor's sensitivity range, read as Integer bounds. It stays null without manual
     * control.
     */
    private Range sensitivityRange = null;
    private ImageReader imageReader;
    private Size mPreviewSize;
    private HandlerThread backgroundThread;
    /**
     * 1 selects front cameras and 2 back cameras, as isFrontCamera and isBackCamera read it. Any
     * other value, including the default 0, filters nothing, so the first listed camera is taken.
     */
    private int facing = 0;
    private String cameraId = null;
    /**
     * Pixel array width divided by height, returned by getZoomFactor.
     */
    private float aspectRatio = 1.0F;
    /**
     * Sensitivity, exposure time in nanoseconds and aperture from the latest capture result.
     * takePictureSync passes them to the engine.
     */
    int sensitivity = 0;
    long exposureTime = 0;
    float aperture = 0.0F;
    /**
     * Set to 1 when session configuration fails or a capture result cannot be read.
     * takePictureSync then reports camera info as unavailable.
     */
    int cameraError = 0; //error code 1
    /**
     * Surface.ROTATION_* value (0 to 3) saved by getDisplayRotation. setSensorValue and the aspect
     * ratio choice in setUpCameraOutputs read it.
     */
    private int surfaceRotation = 0;
    /**
     * Maximum number of AF regions the camera accepts. It caps the rectangles built in
     * onZoomChanged, and 0 disables region focus when zoomValue is 0.
     */
    private int maxAfRegions = 0;
    /**
     * Active-array pixels per preview pixel on each axis. For example, an active width of 3840 and
     * a preview width of 1920 give scaleX 2.0, so buildMeteringRectangle maps preview x 500 to
     * sensor x 1000.
     */
    float scaleX, scaleY;
    /**
     * One permit shared by openCamera, deviceCallback, onPreviewSessionFailed and closeCamera.
     */
    Semaphore openCloseLock = new Semaphore(1);
    int frontPixelTarget = 921600;   //1280x720
    int backPixelTarget = 2073600;   //1920x1080
    /**
     * False while new focus regions are settling. It turns true when a capture result shows AF
     * outside ACTIVE_SCAN and INACTIVE, when reset runs, or on the third isSupported call.
     */
    boolean afReady = false;
    /**
     * Counts isSupported calls made while afReady is false. It returns to 0 at 3.
     */
    private int idleFrameCount = 0;
    /**
     * Created in createCameraPreviewSession and null before that. Every control method edits it
     * and builds its next request from it, so settings carry over from one call to the next.
     */
    CaptureRequest.Builder requestBuilder;
    CameraCaptureSession captureSession;
    CaptureRequest captureRequest;
    Handler backgroundHandler;
    /**
     * AE target fps ranges of the selected camera.
     */
    Range[] fpsRanges;
    /**
     * Index of the first range whose upper bound is 15, or -1 when none matches. It is applied
     * only in acquisition mode 4.
     */
    int fpsRangeIndex;

    public CameraUtils2(MSCEngine engine) {
        super(engine);
    }

    /**
     * Returns the id of the first listed camera that passes the facing filter, after setting up
     * preview size, ImageReader, manual ranges, fps index, scale factors and preview aspect ratio
     * for it. It returns null when no camera passes, or when a CameraAccessException or
     * NullPointerException interrupts the scan.
     */
    private String setUpCameraOutputs(int cameraIndex) {
        CameraManager manager = (CameraManager) (((Activity) this.engine.context).getSystemService(Context.CAMERA_SERVICE));
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                //Filter on facing
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT && this.facing == 2) {
                    continue;
                }
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK && this.facing == 1) {
                    continue;
                }

                //Optimal size
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                // Facing 1 uses the front target; every other facing value uses the back target.
                int targetPixels = this.facing == 1 ? this.frontPixelTarget : this.backPixelTarget;
                int bestPixels = 0;
                int bestSizeIndex = 0;
                // Picks a size close to targetPixels. bestPixels holds the pixel count of the
                // best size so far, starting at 0. A size replaces it when the best is still
                // below the target and this size is larger, or when this size is above the target
                // but smaller than the best. Only sizes whose sides are both multiples of 16 are
                // kept. With a target of 2073600 and sizes 1280x720, 2560x1440, 1920x1088 in that
                // order, the choice goes 921600, then 3686400, then 2088960. If no size qualifies,
                // index 0 is used.
                for (int sizeIdx = 0; sizeIdx < sizes.length; sizeIdx++) {
                    int thisPixels = sizes[sizeIdx].getWidth() * sizes[sizeIdx].getHeight();
                    if (thisPixels == targetPixels) {    //perfect match: skip this loop and immediately accept this size
                        bestSizeIndex = sizeIdx;
                        break;
                    } else if ((thisPixels > bestPixels && bestPixels < targetPixels) || (thisPixels < bestPixels && thisPixels > targetPixels)) { //best so far: save it and keep going
                        // The multiple-of-16 test runs only after a size is judged better, so a
                        // size that fails it leaves bestPixels and bestSizeIndex as they were.
                        if (sizes[sizeIdx].getWidth() % 16 == 0 && sizes[sizeIdx].getHeight() % 16 == 0) {
                            bestSizeIndex = sizeIdx;
                            bestPixels = thisPixels;
                        }
                    }
                }
                // These dimensions size the ImageReader and are passed with every frame to
                // processFrame.
                this.previewWidth = sizes[bestSizeIndex].getWidth();
                this.previewHeight = sizes[bestSizeIndex].getHeight();

                // The listener runs on backgroundHandler. startCamera creates that handler through
                // startBackgroundThread before this method is called.
                if (null != imageReader) imageReader.close();
                // Holds at most two YUV images. imageListener takes only the latest one, and
                // processImage closes each image it hands on, which keeps a buffer free for the
                // camera.
                imageReader = ImageReader.newInstance(this.previewWidth, this.previewHeight, ImageFormat.YUV_420_888, 2);
                imageReader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);

                // Check for manual control
                int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                this.hasManualControl = false;
                // Manual control is recognised only through the MANUAL_SENSOR capability entry.
                for (int i = 0; i < capabilities.length; i++) {
                    if (capabilities[i] == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) {
                        this.hasManualControl = true;
                        break;
                    }
                }
                if (this.hasManualControl) {
                    // Ranges for manual exposure
                    this.exposureTimeRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                    this.sensitivityRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                }
                this.fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                this.fpsRangeIndex = -1;
                for (int fpsIdx = 0; fpsIdx < this.fpsRanges.length; fpsIdx++) {
                    // The upper bound is unboxed from the raw Range, and only an exact value of 15
                    // matches.
                    if ((Integer) this.fpsRanges[fpsIdx].getUpper() == 15) {
                        this.fpsRangeIndex = fpsIdx;
                        break;
                    }
                }

                //Processing for manual focus mode
                Size size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                Rect r = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // For example, a 4032x3024 pixel array gives 1.333.
                this.aspectRatio = size.getWidth() / (float) size.getHeight();
                this.scaleX = r.width() / (float) this.previewWidth;
                this.scaleY = r.height() / (float) this.previewHeight;

                this.mPreviewSize = sizes[bestSizeIndex];
                this.cameraId = cameraId;

                // Runs getDisplayRotation, which also fills surfaceRotation and maxAfRegions. The
                // aspect ratio below and onZoomChanged depend on both.
                computeOrientation();
                // For rotations 0 and 2 the preview's height and width are passed in that order,
                // so a 1920x1080 preview gets a 1080:1920 ratio. For rotations 1 and 3 width comes
                // first.
                if (1 != this.surfaceRotation && 3 != this.surfaceRotation) {
                    this.engine.surfaceView.cameraPreview.setAspectRatio(this.mPreviewSize.getHeight(), this.mPreviewSize.getWidth());
                } else {
                    this.engine.surfaceView.cameraPreview.setAspectRatio(this.mPreviewSize.getWidth(), this.mPreviewSize.getHeight());
                }
                // Returning here means cameras later in the list are never examined once one
                // passes the filter.
                return cameraId;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Missing characteristics: no camera selected
        }
        // Also reached when every camera was filtered out.
        return null;
    }

    /**
     * Makes a preview request that targets both the TextureView surface and the ImageReader
     * surface, and asks for a session with the same two outputs. The preview begins in
     * onConfigured. It runs from deviceCallback.onOpened with cameraDevice set, and needs
     * mPreviewSize and imageReader from setUpCameraOutputs.
     */
    final void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = this.engine.surfaceView.cameraPreview.getSurfaceTexture();
            assert texture != null;
            //We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(this.mPreviewSize.getWidth(), this.mPreviewSize.getHeight());
            // This is the output Surface we need to start preview.
            Surface surface = new Surface(texture);

            // We set up a CaptureRequest builder with the output Surface.
            this.requestBuilder = this.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            this.requestBuilder.addTarget(surface);

            //Set imageReader as output target
            this.requestBuilder.addTarget(this.imageReader.getSurface());

            // Here, we create a CameraCaptureSession for camera preview.
            this.cameraDevice.createCaptureSession(Arrays.asList(surface, this.imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                    // Marks the camera as failed and reports preview status -17 with the preview
                    // state set to STOPPED.
                    cameraError = 1;
                    CameraUtils2.this.onPreviewSessionFailed();
                }

                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // The camera is already closed
                    if (null == CameraUtils2.this.cameraDevice) {
                        return;
                    }
                    try {
                        // When the session is ready, we start displaying the preview.
                        CameraUtils2.this.captureSession = session;

                        //Set preview params willing the image mode
                        if (4 == CameraUtils2.this.engine.acquisitionMode) {
                            if (captureDelay == 1)
                                CameraUtils2.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                            else
                                CameraUtils2.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

                            if (CameraUtils2.this.fpsRangeIndex != -1)
                                CameraUtils2.this.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, CameraUtils2.this.fpsRanges[CameraUtils2.this.fpsRangeIndex]);
                        }

                        // Finally, we start displaying the camera preview.
                        CameraUtils2.this.captureRequest = CameraUtils2.this.requestBuilder.build();
                        // The repeating request delivers results to captureCallback on
                        // backgroundHandler, so focus-tag handling and result recording run on the
                        // background thread.
                        CameraUtils2.this.captureSession.setRepeatingRequest(CameraUtils2.this.captureRequest,
                                CameraUtils2.this.captureCallback, CameraUtils2.this.backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }, null
            );
            // STARTED and status 0 are reported as soon as the session is requested, before
            // onConfigured. A later configuration failure switches the state to STOPPED and
            // reports -17.
            engine.statePreview = MSCEngine.StatePreview.STARTED;
            this.engine.notifyPreviewStatus(0);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The looper of this thread runs deviceCallback, captureCallback and imageListener. It must
     * exist before setUpCameraOutputs binds the reader listener to backgroundHandler.
     */
    private void startBackgroundThread() {
        this.backgroundThread = new HandlerThread("CameraBackground");
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
    }

    /**
     * quitSafely lets messages already queued finish, and join waits for the thread to end. The
     * fields are cleared only after join returns, so an interrupt leaves them set.
     */
    private void stopBackgroundThread() {
        if (null != this.backgroundThread) {
            this.backgroundThread.quitSafely();
            try {
                this.backgroundThread.join();
                this.backgroundThread = null;
                this.backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts milliseconds to nanoseconds, clamps the value to the sensor range, switches AE off
     * and resends the repeating request with that exposure time. It returns the applied time in
     * milliseconds, or -1 without manual control or when the request fails. For example, asking
     * for 0.05 ms with a lower bound of 100000 ns applies 100000 ns and returns 0.1.
     */
    @Override
    float getAspectOverride(float exposureMs) {
        if (this.hasManualControl && null != this.exposureTimeRange) {
            // The cast truncates, so fractions of a nanosecond are dropped.
            long value = (long) (exposureMs * 1000000);
            if (value < (Long) this.exposureTimeRange.getLower()) {
                value = (Long) this.exposureTimeRange.getLower();
            }
            if (value > (Long) this.exposureTimeRange.getUpper()) {
                value = (Long) this.exposureTimeRange.getUpper();
            }
            // camera2 honours SENSOR_EXPOSURE_TIME only with AE off, and AE stays off until
            // setLockExposure(false) turns it back on.
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
            this.requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, value);
            this.captureRequest = this.requestBuilder.build();
            try {
                this.captureSession.setRepeatingRequest(this.captureRequest, this.captureCallback, this.backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return -1.0F;
            }
            return value / 1000000.0F;
        }
        return -1.0F;
    }

    /**
     * Scales the point into active-array coordinates, halves its width and height, and centres the
     * smaller rectangle on the scaled x and y. For example, x 500, width 200 and scale 2 give a
     * centre of 1000 and a width of 200, so the rectangle spans 900 to 1100.
     */
    MeteringRectangle buildMeteringRectangle(MorphoSurfaceView.FocusPoints pt, int weight) {
        int x = (int) ((float) pt.x * scaleX);
        int y = (int) ((float) pt.y * scaleY);
        int width = (int) ((float) pt.width * scaleX);
        int height = (int) ((float) pt.height * scaleY);

        width = (int) (width / 2.0F);
        height = (int) (height / 2.0F);
        x = x - width / 2;
        y = y - height / 2;
        // A negative left edge is moved to 0 and the width grows by the overshoot. For example, x
        // -50 with width 200 becomes x 0 with width 250; the top edge is handled the same way.
        if (x < 0) {
            width -= x;
            x = 0;
        }
        if (y < 0) {
            height -= y;
            y = 0;
        }
        return new MeteringRectangle(new Point(x, y), new Size(width, height), weight);
    }

    @Override
    void reset() {
        this.lastAfState = -1;
        this.afState = -1;
        this.afReady = true;
        this.idleFrameCount = 0;
    }

    @Override
    boolean setLockExposure(boolean locked) {
        Log.i("MSC", "setLockExposure " + String.valueOf(locked));
        this.exposureLocked = locked;
        if (!locked) this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, locked);
        this.captureRequest = this.requestBuilder.build();
        try {
            this.captureSession.setRepeatingRequest(this.captureRequest, this.captureCallback, this.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    void onModeChanged(int mode) {
        // Replaces the back-camera pixel target whatever the facing. The new target is used the
        // next time setUpCameraOutputs picks a size.
        this.backPixelTarget = mode;
    }

    @Override
    boolean isFocusModeSupported(String mode) {
        return false;
    }

    @Override
    void setMeteringArea(Rect rect) {

    }

    @Override
    void setFocusArea(Rect rect) {

    }

    @Override
    void setSensorMode(int mode) {
        // The new pixel target takes effect only the next time setUpCameraOutputs selects a size.
        if (isFrontCamera()) {
            this.frontPixelTarget = mode;
        } else {
            this.backPixelTarget = mode;
        }
    }

    @Override
    int getPreviewMode() {
        // This implementation always reports preview mode 2.
        return 2;
    }

    @Override
    boolean isFrontCamera() {
        return this.facing == 1;
    }

    @Override
    boolean isBackCamera() {
        return this.facing == 2;
    }

    @Override
    void setSensorValue(int width, int height) {
        if (null == this.mPreviewSize) {
            return;
        }

        int rotation = this.surfaceRotation;
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0.0F, 0.0F, width, height);
        RectF bufferRect;
        // For rotations 1 and 3 the buffer rectangle uses swapped preview dimensions.
        if (Surface.ROTATION_180 != this.surfaceRotation && Surface.ROTATION_0 != this.surfaceRotation)
            bufferRect = new RectF(0.0F, 0.0F, this.mPreviewSize.getHeight(), this.mPreviewSize.getWidth());
        else
            bufferRect = new RectF(0.0F, 0.0F, this.mPreviewSize.getWidth(), this.mPreviewSize.getHeight());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // Rotation 0 keeps the identity matrix, and rotation 2 only rotates 180 degrees about the
        // view centre.
        if (1 != rotation && 3 != rotation) {
            if (2 == rotation)
                matrix.postRotate(180.0F, centerX, centerY);
        } else {
            // The buffer rectangle is centred on the view, the view is mapped onto it, and then it
            // is scaled by the larger of the height and width ratios so the buffer covers the
            // view. For a 1920x1080 view and a 1920x1080 preview, the scale is max(1, 1) = 1.
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) height / (float) this.mPreviewSize.getHeight(), (float) width / (float) this.mPreviewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // 90 * (rotation - 2) gives -90 degrees for rotation 1 and 90 degrees for rotation 3.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }

        this.engine.surfaceView.cameraPreview.setTransform(matrix);
    }

    /**
     * openCloseLock is taken here and released by deviceCallback: in onOpened after the preview
     * session is requested, or in onError or onDisconnected before that; here when opening throws.
     * closeCamera waits on the same lock, so a close never overlaps an open in progress.
     */
    @SuppressLint("MissingPermission")
    void openCamera(int width, int height) {
        // The view transform is applied before the device is opened.
        this.setSensorValue(width, height);
        CameraManager manager = (CameraManager) ((Activity) this.engine.context).getSystemService(Context.CAMERA_SERVICE);
        try {
            // If the lock is not free within 2.5 seconds, a RuntimeException is thrown without
            // holding it.
            if (!this.openCloseLock.tryAcquire(1, 2500L, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            // Uses the id stored by selectCamera(width, height). A null or unknown id makes
            // CameraManager.openCamera throw IllegalArgumentException, which releases the lock and
            // is rethrown.
            manager.openCamera(this.selectedCameraId, this.deviceCallback, this.backgroundHandler);
        } catch (CameraAccessException e) {
            // No device callback will follow a failed call, so the lock is released here.
            this.openCloseLock.release();
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            this.openCloseLock.release();
            throw e;
        } catch (InterruptedException e) {
            // On interrupt the permit was never acquired, so nothing is released.
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    @Override
    boolean isOpen() {
        // True from onOpened until closeCamera, onError or onDisconnected clears cameraDevice.
        return this.cameraDevice != null;
    }

    @Override
    boolean setTorch(boolean mode) {
        try {
            // Any exception is caught below, including one raised when no builder or session
            // exists yet, so a failure is only logged.
            if (mode) this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            else this.requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            // Always returns false.
            this.captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    boolean selectCamera(int facing) {
        // The new facing takes effect at once only when the preview is STARTED, through a full
        // release and restart. Otherwise it applies on the next startCamera. It always returns
        // true.
        this.facing = facing;
        if (this.engine.statePreview == MSCEngine.StatePreview.STARTED) {
            this.releaseCamera();
            this.startCamera();
        }
        return true;
    }

    @Override
    void openCamera(int cameraIndex) {

    }

    void onPreviewStarted() {
    }

    void selectCamera(int width, int height) {
        // Width and height are not used. The stored id may be null when setUpCameraOutputs finds
        // no camera.
        this.selectedCameraId = setUpCameraOutputs(this.cameraIndex);
    }

    // Returns 1 when the focus point code belongs to the requested finger focus mode
    int matchFocusMode(int mode, int code) {
        if (mode == MSCEngine.PrivateCommonValues.MSC_CAMERA_FOCUS_MODE_FP_INDEX.getValue() && (code == 20482 || code == 20487)) {
            return 1;
        }
        if (mode == MSCEngine.PrivateCommonValues.MSC_CAMERA_FOCUS_MODE_FP_LITTLE.getValue() && (code == 20485 || code == 20490)) {
            return 1;
        }
        if (mode == MSCEngine.PrivateCommonValues.MSC_CAMERA_FOCUS_MODE_FP_MIDDLE.getValue() && (code == 20483 || code == 20488)) {
            return 1;
        }
        if (mode == MSCEngine.PrivateCommonValues.MSC_CAMERA_FOCUS_MODE_FP_RING.getValue() && (code == 20484 || code == 20489)) {
            return 1;
        }
        return 0;
    }

    @Override
    void onZoomChanged(int zoomValue) {
        List<MorphoSurfaceView.FocusPoints> focusPoints = this.engine.surfaceView.focusPoints;
        // Focus counts as unsettled until the capture callback reports a settled AF state or
        // isSupported has been called three times.
        this.afReady = false;
        int N_rect = maxAfRegions; // Starting number of rectangles
        // For example, with maxAfRegions 3 and four points, zoom 0 gives three rectangles. Any
        // nonzero zoom gives one. When maxAfRegions is 0 and zoom is 0, nothing is sent.
        N_rect = (zoomValue == 0) ? Math.min(focusPoints.size(), N_rect) : 1;
        if (N_rect > 0) {
            int i = 0;
            MeteringRectangle[] rectangles = new MeteringRectangle[N_rect];
            if (null != focusPoints && focusPoints.size() > 0) {
                // The loop stops once the array is full. With zoom 0 every point matches, so each
                // slot is filled and no null region reaches the builder.
                for (int j = 0; j < focusPoints.size() && i < rectangles.length; j++) {
                    final MorphoSurfaceView.FocusPoints pt = focusPoints.get(j);
                    if (zoomValue == 0 || matchFocusMode(zoomValue, pt.code) == 1) {
                        rectangles[i] = buildMeteringRectangle(pt, 1000 - i);
                        i++;
                    }
                }
                // No matching point: fall back to the first one
                if (null == rectangles[0]) {
                    rectangles[0] = buildMeteringRectangle(focusPoints.get(0), 1000);
                }
                if (null != rectangles[0]) {
                    try {
                        // Cancelling first resets any AF scan still running before the new regions
                        // are set. The cancel capture still carries the old regions.
                        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                        this.captureSession.capture(this.requestBuilder.build(), captureCallback, this.backgroundHandler);
                        this.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles);
                        this.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles);
                        // AUTO AF mode with a START trigger runs a single focus scan over the new
                        // regions.
                        this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                        this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                        // The tag marks this capture so onCaptureCompleted can set the trigger
                        // back to IDLE and restore the repeating request. The tag stays on the
                        // builder until then.
                        this.requestBuilder.setTag("FOCUS_TAG");
                        this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Set in onOpened and cleared on close, error or disconnect. onConfigured checks it so that a
     * session arriving after a close is ignored.
     */
    CameraDevice cameraDevice;
    private String selectedCameraId = null;
    /**
     * Registered by startCamera when the TextureView is not yet available. When it becomes
     * available, the camera is selected again and opened. A size change only recomputes the
     * transform. Returning true on destroy lets the TextureView release its SurfaceTexture.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            CameraUtils2.this.selectCamera(width, height);
            CameraUtils2.this.openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            CameraUtils2.this.setSensorValue(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    /**
     * Runs on backgroundHandler, as openCamera passes that handler.
     */
    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onDisconnected(CameraDevice currentDevice) {
            // The lock is released here only when the failing device is not the stored one, which
            // means the failure came before onOpened stored it. For a device that had opened,
            // onOpened already released the lock. onError below follows the same rule.
            if (CameraUtils2.this.cameraDevice != currentDevice) CameraUtils2.this.openCloseLock.release();
            currentDevice.close();
            CameraUtils2.this.cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice currentDevice, int error) {
            if (CameraUtils2.this.cameraDevice != currentDevice) CameraUtils2.this.openCloseLock.release();
            currentDevice.close();
            CameraUtils2.this.cameraDevice = null;
        }

        @Override
        public void onOpened(CameraDevice currentDevice) {
            // Stored before the session is created, because createCameraPreviewSession and
            // onConfigured read cameraDevice.
            CameraUtils2.this.cameraDevice = currentDevice;
            if (null != CameraUtils2.this.engine.surfaceView) {
                CameraUtils2.this.createCameraPreviewSession();
            }
            CameraUtils2.this.openCloseLock.release();
        }
    };

    /**
     * acquireLatestImage drops older queued images, so a slow processFrame skips frames instead of
     * building up a backlog. It yields null when no image is ready.
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            final Image image = reader.acquireLatestImage();

            if (null != image) {
                CameraUtils2.this.processImage(image);
            }
        }
    };

    /**
     * Passes the three YUV_420_888 plane buffers with row strides, buffer capacities and the
     * chroma pixel stride, plus rotation and preview size, to engine.processFrame, then closes the
     * image. The final flag is true only when the engine state is IS_START. With a null engine,
     * the image is only closed.
     */
    void processImage(Image image) {
        ByteBuffer planeY = image.getPlanes()[0].getBuffer();
        ByteBuffer planeCb = image.getPlanes()[1].getBuffer();
        ByteBuffer planeCr = image.getPlanes()[2].getBuffer();
        int strideY = image.getPlanes()[0].getRowStride();
        // The offset values are the plane buffers' capacities, that is, the byte sizes of the Y
        // and Cb planes.
        int offsetY = planeY.capacity();
        int strideC = image.getPlanes()[1].getRowStride();
        int offsetC = planeCb.capacity();
        // The Cb pixel stride is 1 for planar chroma and 2 when Cb and Cr are interleaved.
        int pixelStride = image.getPlanes()[1].getPixelStride();

        this.frameCounter += 1;

        int rotation;
        try {
            // A displayRotation of -1 means orientation has not been computed yet, so it is worked
            // out lazily on the first frame.
            if (-1 == this.displayRotation) {
                CameraUtils2.this.computeOrientation();
            }
            rotation = CameraUtils2.this.displayRotation;
        } catch (Exception e) {
            // Any failure while computing orientation drops this frame before processFrame.
            return;
        }
        if ((null != this.engine && this.engine.getState() != MSCEngine.State.IS_START)) {
            this.engine.processFrame(planeY, planeCb, planeCr, strideY, offsetY, strideC, offsetC, pixelStride, rotation, this.previewWidth, this.previewHeight, false);
            image.close();
        } else {
            if (null != this.engine && (this.engine.getState() == MSCEngine.State.IS_START)) {
                // With IS_START, a SURFACE preview, capture mode 1 and acquisition mode 4 or 2,
                // the focus overlay is set to state -1 before the frame is processed.
                if(this.engine.typePreview == MSCEngine.TypePreview.SURFACE){
                    if(this.engine.captureMode == 1){
                        if(4 == this.engine.acquisitionMode || 2 == this.engine.acquisitionMode) {
                            this.engine.surfaceView.focusOverlay.setState(-1);
                        }
                    }
                }
                this.engine.processFrame(planeY, planeCb, planeCr, strideY, offsetY, strideC, offsetC, pixelStride, rotation, this.previewWidth, this.previewHeight, true);
            }
            image.close();
        }
    }

    /**
     * Releases the open/close lock, marks the preview STOPPED and reports status -17.
     */
    void onPreviewSessionFailed() {
        this.openCloseLock.release();
        this.engine.statePreview = MSCEngine.StatePreview.STOPPED;
        this.engine.notifyPreviewStatus(-17);
    }

    /**
     * Capture results are recorded only while this is 0.
     */
    int resultEnabled = 0;
    CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                        CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                       TotalCaptureResult result) {
            // We reset the AF trigger
            if (request.getTag() == "FOCUS_TAG") {
                // After this, the camera will go back to the normal state of preview.
                CameraUtils2.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE);
                // Clearing the tag keeps the restored repeating request from being treated as a
                // focus request again. That request keeps the new regions and AUTO AF mode.
                CameraUtils2.this.requestBuilder.setTag(null);
                try {
                    CameraUtils2.this.captureSession.setRepeatingRequest(CameraUtils2.this.requestBuilder.build(), CameraUtils2.this.captureCallback, CameraUtils2.this.backgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
            // Every completed capture updates the stored values, including cancel and trigger
            // captures.
            updateCaptureResult(result);
        }

        private void updateCaptureResult(CaptureResult result) {
            if (resultEnabled == 0) {
                try {
                    // Unboxing a missing key throws, and the catch below sets cameraError to 1.
                    sensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
                    exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                    aperture = result.get(CaptureResult.LENS_APERTURE);
                    // The previous AF state is kept, so lastAfState and afState always span two
                    // consecutive results.
                    lastAfState = afState;
                    afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // States such as FOCUSED_LOCKED, NOT_FOCUSED_LOCKED or PASSIVE_FOCUSED mark
                    // focus as ready.
                    if ((afState != CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN) && (afState != CameraMetadata.CONTROL_AF_STATE_INACTIVE)) {
                        afReady = true;
                    }
                } catch (Exception ex) {
                    cameraError = 1;
                    Log.e("MSC", ex.toString());
                }
            }
        }
    };
    int afState = -1;
    int lastAfState = -1;

    @Override
    int getDisplayRotation() {
        CameraManager manager = (CameraManager) ((Activity) this.engine.context).getSystemService(Context.CAMERA_SERVICE);
        int result = 0;

        try {
            // Characteristics of the selected camera
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(this.cameraId);
            // Save the original rotation of the sensor
            int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Stored before the rotation is converted, so setUpCameraOutputs and onZoomChanged see
            // the limit even when the result is 0.
            this.maxAfRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
            // Get the display rotation
            this.surfaceRotation = ((Activity) this.engine.context).getWindowManager().getDefaultDisplay().getRotation();
            // convert display rotation to degree
            int degrees = 0;
            switch (surfaceRotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            if (this.facing == 1) {
                result = (sensorOrientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                result = (sensorOrientation - degrees + 360) % 360;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


        return result;
    }

    @Override
    int startPreview() {
        // Any state other than STOPPED triggers a full release and restart. It always returns 0.
        if (this.engine.statePreview != MSCEngine.StatePreview.STOPPED) {
            this.releaseCamera();
            this.startCamera();
        }
        return 0;
    }

    @Override
    int startCamera() {
        this.startBackgroundThread();
        if (this.engine.surfaceView.cameraPreview.isAvailable()) {
            this.selectCamera(this.engine.surfaceView.cameraPreview.getWidth(), this.engine.surfaceView.cameraPreview.getHeight());
            this.openCamera(this.engine.surfaceView.cameraPreview.getWidth(), this.engine.surfaceView.cameraPreview.getHeight());
        } else {
            this.selectCamera(this.engine.surfaceView.cameraPreview.getWidth(), this.engine.surfaceView.cameraPreview.getHeight());
            this.engine.surfaceView.cameraPreview.setSurfaceTextureListener(this.textureListener);
            this.engine.statePreview = MSCEngine.StatePreview.START_ASKED;
        }
        return 0;
    }

    private void closeCamera() {
        try {
            // Waits without a time limit, so a close blocks until an open in progress releases the
            // permit.
            this.openCloseLock.acquire();
            Log.i("MSC", "Close camera semaphore aquired");
            // Session, device and reader are closed in that order and each field is nulled, so
            // isOpen returns false and a restart creates new ones.
            if (null != this.captureSession) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (null != this.cameraDevice) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (null != this.imageReader) {
                this.imageReader.close();
                this.imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            this.openCloseLock.release();
        }
    }

    @Override
    void releaseCamera() {
        // The device and reader are closed while their handler thread is still running, and the
        // thread is stopped afterwards.
        closeCamera();
        stopBackgroundThread();
    }

    @Override
    void computeOrientation() {
        // displayOrientation keeps the raw result from getDisplayRotation. For non-front cameras
        // displayRotation is its complement, for example 90 becomes 270, and mirrored is false.
        // Front cameras keep the raw value with mirrored set to true.
        this.displayOrientation = this.getDisplayRotation();
        int result = this.displayOrientation;
        if (this.facing != 1) {
            result = (360 - this.displayOrientation) % 360;
            this.mirrored = false;
        } else {
            this.mirrored = true;
        }
        this.displayRotation = result;
    }

    @Override
    void applyDisplayOrientation() {
    }

    @Override
    float getZoomFactor() {
        // Returns the pixel-array aspect ratio from setUpCameraOutputs, for example 1.333 for a
        // 4:3 array.
        return this.aspectRatio;
    }

    @Override
    void triggerAutoFocus() {
        // Only the cancel is sent now. The AUTO mode, continuous-picture AF, START trigger and
        // focus tag set below are sent only when a later call builds and submits a request from
        // the builder.
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
        try {
            this.captureSession.capture(this.requestBuilder.build(), this.captureCallback, this.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        this.requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        this.requestBuilder.setTag("FOCUS_TAG");
    }

    @Override
    boolean isSupported() {
        if (!this.afReady) {
            this.idleFrameCount++;
            if (idleFrameCount == 3) {
                idleFrameCount = 0;
                this.afReady = true;
            }
        }
        return !this.afReady;
    }

    @Override
    void takePictureSync() {
        // When cameraError is 1, only the unavailable flag is sent; otherwise the last recorded
        // values are sent with the flag set to 1.
        if (this.cameraError == 1) {
            this.engine.SetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_AVAILABLE.getValue(), 0);
        } else {
            this.engine.SetDoubleParameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_APERTURE.getValue(), this.aperture);
            this.engine.SetDoubleParameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_SENSIBILITY.getValue(), this.sensitivity);
            // Integer division turns nanoseconds into whole milliseconds, so 33333333 ns becomes
            // 33.
            this.engine.SetDoubleParameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_EXPOSURE_TIME.getValue(), this.exposureTime / 1000000);
            this.engine.SetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_AVAILABLE.getValue(), 1);
        }
    }

    @Override
    int getSensorOverride(int sensitivity) {
        if (this.hasManualControl) {
            if (null != this.sensitivityRange) {
                if (sensitivity < (Integer) this.sensitivityRange.getLower()) {
                    sensitivity = (Integer) this.sensitivityRange.getLower();
                }
                if (sensitivity > (Integer) this.sensitivityRange.getUpper()) {
                    sensitivity = (Integer) this.sensitivityRange.getUpper();
                }
                this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
                this.requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, sensitivity);
                this.captureRequest = this.requestBuilder.build();
                try {
                    this.captureSession.setRepeatingRequest(this.captureRequest, this.captureCallback, this.backgroundHandler);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    return -1;
                }
                return sensitivity;
            }
        }
        return -1;
    }
}
