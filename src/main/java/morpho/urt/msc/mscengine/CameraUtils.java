/*
 * Drives the legacy android.hardware.Camera for an MSCEngine: it chooses and opens a camera, sets
 * preview size, format, focus and picture size, and controls torch, flash, exposure and sensor
 * registers. Part of this goes through vendor methods found by reflection and through vendor
 * parameter keys. startCamera releases any open camera, opens cameraIndex, attaches a frame
 * callback and a preview target, and applies parameters. It then starts the preview and applies
 * torch, flash and applyFocusStrategy before marking the engine STARTED. Each Java preview frame
 * runs previewCallback, which schedules autofocus or a pending capture through capturePicture and
 * forwards the frame to engine.processFrame. Flags such as captureRequested, focusInProgress and
 * readyForFrame are shared by that callback, its autofocus callbacks and CameraUtils$AsyncWait.
 */
package morpho.urt.msc.mscengine;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

class CameraUtils implements SensorEventListener {
    /**
     * Cache of every camera that could be opened, with its facing and focal length. It is built
     * once, by the first selectCamera call that is not for index 13, and is static, so all
     * instances share it.
     */
    static List<CameraUtils$camerainfo> cameraInfoList;

    public static final String KEY_SET_SENSOR_PARAMS = "set-sensor-params";
    /**
     * Sensor register addresses passed to readRegister and writeRegister; reg202 and reg204 are
     * the two that writeRegisters can set.
     */
    public static final int reg200 = 0x40000200;
    public static final int reg202 = 0x40000202;
    public static final int reg204 = 0x40000204;

    /**
     * Buffers consumed by CameraUtils$AsyncWait. rawFrameA goes to engine.processFrame with the
     * orientation, width and height fields and is then cleared; rawFrameB goes to
     * engine.processPicture with rawFrameBLength.
     */
    byte[] rawFrameA;
    byte[] rawFrameB;
    int rawFrameBLength;
    int rawFrameWidth;
    int rawFrameHeight;
    int rawFrameOrientation;

    Camera camera;

    final int sensorIndex = 0;
    private final int defaultMode = 1;
    private final int smallPictureWidth = 3264;
    private final int smallPictureHeight = 2448;
    private final int largePictureWidth = 4160;
    private final int largePictureHeight = 3120;

    int cameraIndex = 0;
    /**
     * Counts preview frames seen while no autofocus pass is running. previewCallback resets it to
     * 0 each time it starts a pass.
     */
    protected int frameCounter = 0;
    boolean facesDetected = false;
    private boolean initFlag = false;

    protected boolean pendingFocus = false;
    protected boolean nativeCallbackSet = false;
    private boolean unusedFlagT = false;
    boolean previewActive = false;
    /**
     * Pending still-capture request read by previewCallback. The callback clears it when it starts
     * a capture, and sets it again only to postpone one for skipFrame.
     */
    protected boolean captureRequested = false;
    /**
     * When set, the next pending capture in the morphoType 32 path first runs one autofocus pass
     * and captures only if focus succeeds. The flag is cleared on use.
     */
    protected boolean focusRetry = false;
    /**
     * Passed to engine.processFrame with every frame. It is cleared just before an
     * autofocus-driven capture and raised again by CameraUtils$AsyncWait for morphoType 128 with
     * profile 65537.
     */
    protected boolean readyForFrame = true;
    /**
     * True while an autofocus pass started by previewCallback is running. It blocks new passes and
     * frame counting; startCamera and startPreview reset it.
     */
    protected boolean focusInProgress = false;

    int previewWidth = 0;
    int previewHeight = 0;

    /**
     * -1 means the frame rotation must be recomputed. selectCamera resets it, and
     * computeOrientation replaces it with an angle, or with 0 after a failure.
     */
    int displayRotation = -1;
    /**
     * Angle from getDisplayRotation, kept for applyDisplayOrientation; unlike displayRotation, it
     * is never inverted for back cameras.
     */
    int displayOrientation = 0;
    /**
     * True for a front camera or after a failed orientation computation. In the default capture
     * path, a pending capture is taken only when this is set.
     */
    boolean mirrored = false;

    protected MSCEngine engine = null;
    /**
     * Target used when the engine previews to a texture. startCamera creates one only if none is
     * set, and ownsTexture marks that case, so releaseCamera drops only a texture it created.
     */
    SurfaceTexture previewTexture = null;
    private boolean ownsTexture = false;

    private int led1Power = 0;
    private int led2Power = 0;

    /**
     * Enables the periodic autofocus cycle in previewCallback. applyFocusStrategy sets it for
     * cameras that are not front-facing, turning it off only for morphoType 32 with profile 65537
     * and morphoParam 135170 or 135175.
     */
    boolean frameAutoFocus = false;

    private boolean unusedFlagX = false;
    /**
     * Frames between autofocus passes. -1 keeps the per-type default of 15 or 25;
     * applyFocusStrategy loads the value from the engine.
     */
    int focusFrameInterval = -1;

    /**
     * Focus and metering rectangle for the morphoType 32 mode, in camera area coordinates of -1000
     * to 1000. The defaults span -700..700 by 0..900. applyFocusStrategy replaces all four values
     * only when the engine supplies all four, and updateOverlay draws the same rectangle.
     */
    int rectLeft = -700;
    int rectTop = 0;
    int rectWidth = 1400;
    int rectHeight = 900;

    /**
     * These handles stay null when a lookup fails. Each caller checks for null before invoking,
     * except setTorch with flashValueMethod, where a failed lookup ends in its catch block and a
     * false result.
     */
    private Method setSensorParamsMethod = null;
    private Method getIntMethod = null;
    /**
     * Serializes setTorch and setLockExposure against each other; other methods touch the camera
     * without it.
     */
    private Object cameraLock = new Object();

    /**
     * Number of extra frames to wait before a requested capture in the morphoType 32 path; each
     * waiting frame decrements it.
     */
    public int skipFrame = 0;
    int captureDelay = 0;
    /**
     * Selects buffered preview callbacks in startCamera. previewCallback then queues a fresh
     * buffer for each frame, so the queue does not drain.
     */
    boolean useCallbackBuffers = false;
    private Method expControlMethod = null;
    private Method ledControlMethod = null;
    private Method nativeCallbackMethod = null;
    /**
     * Set once the one-time init command has been sent through expControlMethod. releaseCamera
     * clears it and callbackBuffersAdded, so both are redone for the next opened camera.
     */
    private boolean expControlInitialized = false;
    private boolean callbackBuffersAdded = false;

    /**
     * Last gain, shutter and LED power applied in custom-camera mode, reused when setFunctionValue
     * receives -1. ledPower also supplies the tablet LED power in setTorch for morphoType 1.
     */
    private int gain = 16;
    private int shutter = 5000;
    private int ledPower = 0xff;

    /**
     * Camera areas use -1000 to 1000 on each axis. meteringRect is the focus and metering area for
     * morphoType 4; focusRect serves morphoType 2 for both, and morphoType 128 for focus.
     */
    Rect meteringRect = new Rect(-100, -100, 100, 400);
    Rect focusRect = new Rect(-250, -250, 250, 250);
    @SuppressWarnings("unused")
    Rect largeFocusRect = new Rect(-600, -600, 600, 600);

    public int frameNum = 0;

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames are not counted during a focus pass, so the next pass starts a full interval
            // after the current one finishes.
            if (!focusInProgress) {
                frameCounter++;
            }

            try {
                // -1 marks orientation as not yet computed. It is computed on the first frame,
                // with the preview already running, and reused until selectCamera picks a camera.
                if (-1 == displayRotation) {
                    computeOrientation();
                }
            } catch (Exception e) {
                // A failure while computing orientation drops this frame without reaching the
                // engine.
                return;
            }

            // The combination of morphoType 32, profile 65537 and morphoParam 135175 gets neither
            // the overlay nor, further down, the call to engine.processFrame.
            if ((engine.morphoType != 32) || (engine.profile != 65537) || (engine.morphoParam != 135175)) {
                updateOverlay();
            }
            if (frameAutoFocus) {
                int focusIdleFrameCount;
                // Example: morphoType 64 with focusFrameInterval -1 starts a pass after 15 counted
                // frames, while a type 4 engine waits 25. A configured interval overrides both.
                if ((16 == engine.morphoType) || (64 == engine.morphoType) || (128 == engine.morphoType)) {
                    focusIdleFrameCount = 15;
                } else {
                    focusIdleFrameCount = 25;
                }

                if (focusFrameInterval != -1) {
                    focusIdleFrameCount = focusFrameInterval;
                }

                if (!focusInProgress && frameCounter >= focusIdleFrameCount) {
                    frameCounter = 0;

                    focusInProgress = true;
                    engine.focusStartTime = System.currentTimeMillis();
                    // The pass completes asynchronously. If a capture was requested meanwhile, the
                    // callback logs the focus duration, restarts the timer to time the capture,
                    // drops readyForFrame and takes the picture. focusInProgress is cleared
                    // whether or not focus succeeded.
                    Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean ok, Camera fcamera) {
                            if (captureRequested) {
                                engine.focusEndTime = System.currentTimeMillis();

                                engine.callback.LogCallback(1, "GAME_TIMING focus = "
                                        + (engine.focusEndTime - engine.focusStartTime) + " ms");
                                engine.focusStartTime = System.currentTimeMillis();
                                readyForFrame = false;
                                engine.cameraUtils.capturePicture();

                                captureRequested = false;
                            }
                            focusInProgress = false;
                        }
                    };

                    camera.autoFocus(focusCallback);
                }
            } else {
                // Without frame autofocus, this profile captures on a later frame after the
                // request. Example with skipFrame 2: the first two frames only decrement skipFrame
                // and re-arm the request, and the third captures.
                if ((engine.morphoType == 32) && (engine.profile == 65537)
                        && ((engine.morphoParam == 135170) || (engine.morphoParam == 135175))) {
                    if (captureRequested) {
                        captureRequested = false;
                        if (!focusRetry) {
                            if (skipFrame <= 0) {
                                engine.cameraUtils.capturePicture();
                            } else {
                                skipFrame--;
                                captureRequested = true;
                            }
                        } else {
                            // With focusRetry, the request is consumed by one autofocus pass. A
                            // failed pass drops the capture, because captureRequested is already
                            // cleared.
                            focusRetry = false;
                            Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera fcamera) {
                                    if (success) {
                                        engine.cameraUtils.capturePicture();
                                    }
                                }
                            };
                            camera.autoFocus(focusCallback);
                        }
                    }
                } else {
                    // Other modes without frame autofocus capture only when mirrored is set, which
                    // is on a front camera or after an orientation failure; otherwise the request
                    // stays pending.
                    if (mirrored) {
                        if (captureRequested) {
                            engine.cameraUtils.capturePicture();
                            captureRequested = false;
                        }
                    }
                }
            }

            if (engine != null) {
                if (engine.getState() == MSCEngine.State.IS_START) {
                    if (engine.typePreview == MSCEngine.TypePreview.SURFACE) {
                        // Fill and guide drawing applies only to a running engine showing a
                        // surface preview with displayOverlay 1: opaque white fill for type 4,
                        // opaque black for type 2, and the tablet guide for type 1.
                        if (engine.displayOverlay == 1) {
                            if (4 == engine.morphoType) {
                                engine.cameraView.overlay.setFillColor(0xffffffff);
                            }

                            if (2 == engine.morphoType) {
                                engine.cameraView.overlay.setFillColor(0xff000000);
                            }

                            if (1 == engine.morphoType) {
                                if (engine.displayOverlay > 0) {
                                    engine.cameraView.overlay.drawTabletGuide();
                                }
                            }
                        }
                    }
                }

                if ((engine.morphoType != 32) || (engine.profile != 65537) || (engine.morphoParam != 135175)) {
                    // Each frame carries the rotation from computeOrientation and the preview size
                    // chosen in startCamera.
                    engine.processFrame(data, displayRotation, previewWidth, previewHeight, readyForFrame);
                }
            }

            if (useCallbackBuffers) {
                // The delivered buffer is not handed back. A new one of 1920*1080*3/2 = 3,110,400
                // bytes, one NV21 frame at 1920x1080, is queued in its place.
                CameraUtils.this.camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
            }
        }
    };

    byte[] scratchBuffer = new byte[256];
    boolean flashOn = false;
    boolean torchOn = false;
    boolean exposureLocked = false;
    int unusedCounter = 0;

    private Method flashValueMethod = null;

    public int value202 = -1;
    public int value204 = -1;

    float[] accelValues = new float[3];
    float[] gyroValues = new float[3];
    float[] orientationValues = new float[3];
    float[] rotationValues = new float[3];

    public CameraUtils(MSCEngine msc) {
        engine = msc;
    }

    /**
     * Calls the vendor LED command with the mode's id and the power. It does nothing until
     * loadReflectionMethods has found the method, and reflection errors are only printed.
     */
    private void setLedMode(CameraUtils$FN_LEDMode mode, int power) {
        if (ledControlMethod != null) {
            try {
                ledControlMethod.invoke(camera, mode.getModeId(), power);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    // Reads size bytes as an unsigned big-endian value, or little-endian when requested
    static int readBytes(byte[] buffer, int start, int size, boolean little_endian) {
        // Example: bytes 12 34 give 0x1234 big-endian. Little-endian starts at the last byte and
        // walks back, giving 0x3412. With size 4, a top byte of 0x80 or more yields a negative
        // int.
        int step = 1;
        if (little_endian) {
            start += size - 1;
            step = -1;
        }
        int result = 0;
        while (size-- > 0) {
            result = (result << 8) | (buffer[start] & 0x000000FF);
            start += step;
        }
        return result;
    }

    /**
     * Example: clamp(20, -12, 12) returns 12; adjustExposure uses it this way.
     */
    public static int clamp(int val, int min, int max) {
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Registers the engine's direct callback and handle with the camera through the vendor method,
     * or unregisters with 0, 0. The method is looked up on first use; if it is missing, the call
     * does nothing.
     */
    private void setNativeCallback(boolean enable) {
        if (nativeCallbackMethod == null) {
            loadReflectionMethods();
        }
        if (nativeCallbackMethod != null) {
            try {
                if (enable) {
                    Log.e("MSC", "FN_SetNativeCB " + Long.toString(engine.getMSCHandle()));
                    nativeCallbackMethod.invoke(camera, engine.GetFNDirectCallback(), engine.getMSCHandle());
                } else {
                    nativeCallbackMethod.invoke(camera, 0, 0);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Before the first exposure or gain command after each camera open, command 1 with argument 1
     * is sent once; command 2 then carries the time.
     */
    private void setExposureTime(int time) {
        if (expControlMethod != null) {
            try {
                if (!expControlInitialized) {
                    expControlMethod.invoke(camera, 1, 1);
                    expControlInitialized = true;
                }
                expControlMethod.invoke(camera, 2, time);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales the value by 10 before sending command 5, so 30 becomes 300. startCamera calls it
     * with the engine's custom fps once the preview is running.
     */
    private void setExposureGain(int fps) {
        if (expControlMethod != null) {
            try {
                int duration_us = fps * 10;
                expControlMethod.invoke(camera, 5, duration_us);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same one-time init as setExposureTime, then command 3 with the gain.
     */
    private void setGain(int value) {
        if (expControlMethod != null) {
            try {
                if (!expControlInitialized) {
                    expControlMethod.invoke(camera, 1, 1);
                    expControlInitialized = true;
                }
                expControlMethod.invoke(camera, 3, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the three vendor methods on the runtime Camera class. They share one try, so if an
     * earlier lookup fails, the later ones are never attempted and stay null.
     */
    private void loadReflectionMethods() {
        Class<?> cls = camera.getClass();
        Class<?>[] expCommands = { int.class, float.class };
        Class<?>[] ledCommands = { int.class, int.class };
        Class<?>[] nativeCb = { long.class, long.class };

        try {
            expControlMethod = cls.getMethod("sendExpControlCommand", expCommands);
            ledControlMethod = cls.getMethod("sendLEDControlCommand", ledCommands);
            nativeCallbackMethod = cls.getMethod("registerNativePreviewCallback", nativeCb);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds setSensorParams and getInt on the runtime Parameters class. Once found,
     * setSensorParamsMethod also enables LED writes in setLedValue. The final log line is written
     * whatever the lookup outcome.
     */
    private void loadTabletteReflection() {
        Log.e("MSC", "createMorphoTabletteV2ReflectionMethods " + Long.toString(engine.getMSCHandle()));
        try {
            Camera.Parameters params = getParameters(camera);
            Class<?> cls = params.getClass();
            Class<?>[] vi = { int.class, int.class, int.class, int.class };
            Class<?>[] si = { String.class };

            setSensorParamsMethod = cls.getMethod("setSensorParams", vi);
            getIntMethod = cls.getMethod("getInt", si);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.e("MSC", "createMorphoTabletteV2ReflectionMethods succeded " + Long.toString(engine.getMSCHandle()));
    }

    /**
     * When both torch and flash are on, the flash mode is switched from torch to on, with a 50 ms
     * pause before takePicture. The JPEG result goes to a CameraUtils$StillPictureCallback built
     * around this instance.
     */
    private void capturePicture() {
        getParameters(camera);

        if (torchOn) {
            if (flashOn) {
                applyFlashMode();

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        camera.takePicture(null, null, new CameraUtils$StillPictureCallback(this));
    }

    /**
     * Finds setFlashValue(int, int) on the runtime Parameters class, used to set two LED powers.
     * setTorch calls this lazily.
     */
    private void loadFlashReflection() {
        Camera.Parameters params = getParameters(camera);
        Class<?> cls = params.getClass();
        Class<?>[] param = { int.class, int.class };

        try {
            flashValueMethod = cls.getMethod("setFlashValue", param);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    float getAspectOverride(float aspectDefault) {
        return -1;
    }

    /**
     * Every parameter read in this class goes through getParameters and every write through
     * applyParameters, so each change is a read, modify and write of the whole parameter set.
     */
    Camera.Parameters getParameters(Camera camera) {
        return camera.getParameters();
    }

    /**
     * An exact match for the engine's preferred still width and height wins at once. Otherwise the
     * smallest size is chosen that has at least minPixels and meets minWidth and minHeight when
     * they are positive. When minWidth is not positive, its width/height must also equal
     * aspectRatio exactly as a float. With no match, the largest size scanned is used.
     */
    Camera.Size selectPictureSize(Camera.Parameters parameters, int minPixels, float aspectRatio, int minWidth,
            int minHeight) {
        // An aspectRatio of -1 means use the preview's ratio, once a preview size is known.
        if (previewWidth > 0 && previewHeight > 0) {
            if (aspectRatio == -1) {
                aspectRatio = (float) previewWidth / previewHeight;
            }
        }

        int biggestidx = 0;
        int biggestSize = 0;
        int selectedPicIdx = -1;
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        int selectedPixelCount = 0;

        int prefWidth = engine.GetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_STILL_WIDTH.getValue());
        int prefHeight = engine.GetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_STILL_HEIGHT.getValue());

        for (int i = 0; i < pictureSizes.size(); i++) {
            int pixelCount = pictureSizes.get(i).width * pictureSizes.get(i).height;

            if (pixelCount > biggestSize) {
                biggestidx = i;
                biggestSize = pixelCount;
            }

            if (prefWidth != -1 && prefHeight != -1) {
                if (pictureSizes.get(i).width == prefWidth && pictureSizes.get(i).height == prefHeight) {
                    selectedPicIdx = i;
                    Log.e("MSC", "Res found index = " + i);
                    break;
                }
            } else {
                // Example: sizes 4160x3120, 3264x2448 and 1920x1080 with minPixels 7,941,312 and
                // ratio 4/3. 1920x1080 has too few pixels, both others qualify, and 3264x2448 wins
                // as the smaller.
                if (pixelCount >= minPixels && (pixelCount < selectedPixelCount || selectedPixelCount == 0)) {
                    if (minWidth <= 0 || pictureSizes.get(i).width >= minWidth) {
                        if (minHeight <= 0 || pictureSizes.get(i).height >= minHeight) {
                            float pictureRatio = (float) pictureSizes.get(i).width / pictureSizes.get(i).height;
                            if ((minWidth > 0) || (pictureRatio == aspectRatio)) {
                                Log.i("TEST_RES_DPI", "possible pic == " + pictureSizes.get(i).width + " "
                                        + pictureSizes.get(i).height + " ratio=" + pictureRatio);
                                selectedPicIdx = i;
                                selectedPixelCount = pixelCount;
                            }
                        }
                    }
                }
            }
        }

        if (selectedPicIdx == -1) {
            selectedPicIdx = biggestidx;
        }

        return pictureSizes.get(selectedPicIdx);
    }

    void reset() {
    }

    void onModeChanged(int mode) {
    }

    void onZoomChanged(int zoom) {
    }

    void setSensorMode(int mode) {
    }

    void setSensorValue(int modeofset, int value) {
    }

    /**
     * Writes one sensor register through the vendor setSensorParams on a fresh parameter set,
     * passing cameraIndex and a trailing 0, then applies the set. Without the reflection method,
     * it only re-applies unchanged parameters.
     */
    void setSensorParam(int address, int value) {
        Camera.Parameters params = getParameters(camera);

        if (setSensorParamsMethod != null) {
            Log.e("MSC", "invoke reflection " + Long.toString(engine.getMSCHandle()));
            try {
                setSensorParamsMethod.invoke(params, cameraIndex, address, value, 0);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            Log.e("MSC", "invoke reflection success " + Long.toString(engine.getMSCHandle()));

        }

        applyParameters(camera, params);
    }

    /**
     * Replaces the metering areas with this single rectangle, or clears them for null. When the
     * device supports no metering areas, the set is applied unchanged. Errors are only logged.
     */
    void setMeteringArea(Rect rect) {
        Camera.Parameters params = getParameters(camera);

        try {
            if (rect != null) {
                if (params.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> areas;

                    areas = new ArrayList<Camera.Area>();
                    areas.clear();
                    areas.add(new Camera.Area(rect, 1000)); // weight = 100%
                    params.setMeteringAreas(areas);
                }
            } else {
                params.setMeteringAreas(null);
            }
            applyParameters(camera, params);

        } catch (Exception e) {

            Log.e("MSC", e.toString());
        }
    }

    /**
     * This is the single write point. setParameters throws if the driver rejects the set; some
     * callers catch that and others let it propagate.
     */
    void applyParameters(Camera camera, Camera.Parameters params) {
        camera.setParameters(params);
    }

    /**
     * Takes one of three paths. On a morphoType 1 tablet, only FN_Gain, FN_Shutter and FN_LED have
     * effect, as sensor registers or LED power, and other keys are ignored. In custom-camera mode,
     * the same three keys go to the vendor commands, with -1 meaning reuse the last value.
     * Otherwise, key and value are set as a plain parameter and failures are ignored.
     */
    void setFunctionValue(String key, int up_dw) {
        if ((1 == engine.morphoTablet) && (engine.morphoType == 1)) {
            if (setSensorParamsMethod == null) {
                loadTabletteReflection();
            }

            if (key.compareTo("FN_Gain") == 0) {
                setSensorParam(0x205, up_dw);
            } else if (key.compareTo("FN_Shutter") == 0) {
                // The shutter value is split into bytes, written between setting register 0x104 to
                // 1 and back to 0. Example: 0x1234 writes 0x34 to 0x203 and 0x12 to 0x202; bits
                // above the low 16 are dropped.
                setSensorParam(0x104, 0x01);
                setSensorParam(0x203, ((byte) (up_dw & 0xFF)) & 0xFF);
                setSensorParam(0x202, ((byte) ((up_dw >>> 8) & 0xFF)) & 0xFF);
                setSensorParam(0x104, 0x00);
            } else if (key.compareTo("FN_LED") == 0) {
                setLedValue(0, up_dw);
                Log.e("MSC", "enable torch Set led == " + up_dw);
                ledPower = up_dw;
            }
        } else {
            if (engine.customCamera) {
                if (key.compareTo("FN_Gain") == 0) {
                    if (up_dw == -1) {
                        up_dw = gain;
                    }
                    setGain(up_dw);
                    gain = up_dw;
                } else if (key.compareTo("FN_Shutter") == 0) {
                    if (up_dw == -1) {
                        up_dw = shutter;
                    }
                    setExposureTime(up_dw);
                    shutter = up_dw;
                } else if (key.compareTo("FN_LED") == 0) {
                    if (up_dw == -1) {
                        up_dw = ledPower;
                    }
                    // Power 0 switches the LED off but keeps the previous ledPower, so a later -1
                    // turns it back on at that level.
                    if (up_dw == 0) {
                        setLedMode(CameraUtils$FN_LEDMode.LED_OFF, 0);
                    } else {
                        setLedMode(CameraUtils$FN_LEDMode.LED_ON_TORCH, up_dw);
                        ledPower = up_dw;
                    }
                }
            } else {
                try {
                    Camera.Parameters params = getParameters(camera);
                    params.set(key, up_dw);
                    applyParameters(camera, params);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sets a string parameter; any failure, including having no open camera, is ignored.
     */
    void setParamString(String key, String string) {
        try {
            Camera.Parameters params = getParameters(camera);
            params.set(key, string);
            applyParameters(camera, params);
        } catch (Exception e) {
        }
    }

    void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    /**
     * Performs a case-insensitive lookup in the device's supported focus modes.
     */
    boolean isFocusModeSupported(String val) {
        Camera.Parameters params = getParameters(camera);
        List<String> supportedModes = params.getSupportedFocusModes();

        for (String item : supportedModes) {
            if (val.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ledNum 0 sets both LED powers, 1 the first and 2 the second; other numbers change nothing.
     * Powers are pushed only when both the tablet reflection and setFlashValue were found, but the
     * parameter set is applied in every case.
     */
    void setLedValue(int ledNum, int value) {
        Camera.Parameters params = getParameters(camera);

        if (setSensorParamsMethod != null) {
            switch (ledNum) {
            case 0:
                led1Power = value;
                led2Power = value;
                break;
            case 1:
                led1Power = value;
                break;
            case 2:
                led2Power = value;
                break;
            }

            if (flashValueMethod != null) {
                Log.e("MSC", "invoke Led reflexion " + Long.toString(engine.getMSCHandle()));

                try {
                    flashValueMethod.invoke(params, led1Power, led2Power);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                Log.e("MSC", "invoke Led reflection success " + Long.toString(engine.getMSCHandle()));
            }
        }

        applyParameters(camera, params);
    }

    /**
     * Follows the same pattern as setMeteringArea, for focus areas.
     */
    void setFocusArea(Rect rect) {
        Camera.Parameters params = getParameters(camera);

        try {
            if (rect != null) {
                if (params.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> areas;

                    areas = new ArrayList<Camera.Area>();
                    areas.clear();
                    areas.add(new Camera.Area(rect, 1000)); // weight = 100%
                    params.setFocusAreas(areas);
                }
            } else {
                params.setFocusAreas(null);
            }

            applyParameters(camera, params);

        } catch (Exception e) {
            Log.e("MSC", e.toString());
        }
    }

    boolean isSupported() {
        return true;
    }

    /**
     * torchOn records the request before any check, so startCamera and startPreview can reapply it
     * even when this call fails. The method returns false without a camera, without flash support,
     * or on any error. On success, the engine's torch status parameter is set to 1 or 0.
     */
    boolean setTorch(boolean on) {
        torchOn = on;
        synchronized (cameraLock) {
            try {
                if (camera == null) {
                    return false;
                }

                Camera.Parameters params = getParameters(camera);

                if ((params == null) || (params.getFlashMode() == null)) {
                    return false;
                }

                params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);

                // Tablets also set two LED powers. Example: morphoType 32 with both engine LED
                // parameters at -1 gives 0 for the first and 255 for the second, and type 2 gets
                // 110 for both. Type 1 always uses ledPower, and off writes 0 to both.
                if (1 == engine.morphoTablet) {
                    int flashValue1;
                    int flashValue2;
                    if (on) {
                        flashValue1 = engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_MTAB_LED1_POWER.getValue());
                        flashValue2 = engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_MTAB_LED2_POWER.getValue());

                        if (engine.morphoType == 1) {
                            flashValue1 = ledPower;
                            flashValue2 = ledPower;
                        }

                        if ((flashValue1 == -1) || (flashValue2 == -1)) {
                            if (engine.morphoType == 2) {
                                flashValue1 = 110;
                                flashValue2 = 110;
                            } else {
                                flashValue1 = 255;
                                flashValue2 = 255;
                            }

                            if ((engine.morphoType == 16) || (engine.morphoType == 32)) {
                                flashValue1 = 0;
                            }
                        }
                    } else {
                        flashValue1 = 0x00;
                        flashValue2 = 0x00;
                    }

                    if (flashValueMethod == null) {
                        loadFlashReflection();
                    }
                    flashValueMethod.invoke(params, flashValue1, flashValue2);
                }

                applyParameters(camera, params);

                engine.SetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_TORCH_STATUS.getValue(), torchOn ? 1 : 0);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    int getPreviewMode() {
        return 1;
    }

    /**
     * On any failure, camera is left null, which startCamera turns into -1000. Camera errors
     * reported later are forwarded to engine.onCameraError.
     */
    @SuppressWarnings("deprecation")
    void openCamera(int cameraIdx) {

        try {
            camera = Camera.open(cameraIdx);

            camera.setErrorCallback(new Camera.ErrorCallback() {

                @Override
                public void onError(int error, Camera camera) {
                    if (engine != null) {
                        engine.onCameraError();
                    }
                }
            });
        } catch (Exception e) {
            camera = null;
        }
    }

    /**
     * Always returns true. exposureLocked is updated even without a camera, and the lock is
     * written only when it is supported and differs from the current value.
     */
    boolean setLockExposure(boolean lock) {
        Log.i("MSC", "setLockExposure " + String.valueOf(lock));
        synchronized (cameraLock) {
            exposureLocked = lock;
            try {
                if (camera != null) {
                    Camera.Parameters params = getParameters(camera);
                    if ((params != null) && params.isAutoExposureLockSupported()
                            && (params.getAutoExposureLock() != exposureLocked)) {
                        params.setAutoExposureLock(exposureLocked);
                        applyParameters(camera, params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    float getZoomFactor() {
        return 1.0f;
    }

    // Retries up to 5 times until the camera reports the requested exposure lock
    void forceLockExposure(boolean lock) {
        // Skipped when the cached exposureLocked already equals lock, whatever the camera reports.
        // exposureLocked is set before each read-back, and an exception ends the loop at once
        // instead of retrying.
        String expected = lock ? "true" : "false";
        if (exposureLocked == lock) {
            return;
        }
        int attempt = 0;
        while (attempt < 5) {
            try {
                Camera.Parameters params = getParameters(camera);
                params.setAutoExposureLock(lock);
                applyParameters(camera, params);
                exposureLocked = lock;
                engine.notifyEvent("setLockExposure_loop", -1);
                if (!getParameters(camera).get("auto-exposure-lock").equals(expected)) {
                    attempt++;
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * idx 13 is used directly as a camera index. Any other value is a facing code matched against
     * the cache: 1 for front, 2 for back. The preview holder is captured first so it can be
     * re-attached after a restart. Returns true in every case.
     */
    @SuppressWarnings("deprecation")
    boolean selectCamera(int idx) {
        SurfaceHolder holder = getPreviewHolder();

        if (idx == 13) {
            cameraIndex = idx;
        } else {
            if (cameraInfoList == null) {
                cameraInfoList = new ArrayList<CameraUtils$camerainfo>();
                releaseCamera();
                // Building the cache releases the current camera and opens each camera in turn to
                // read its focal length. A camera that fails to open or report is left out.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {

                    try {
                        CameraUtils$camerainfo entry = new CameraUtils$camerainfo(this);
                        entry.cameraId = i;

                        openCamera(i);
                        Camera.Parameters params = getParameters(camera);
                        entry.focalLength = params.getFocalLength();

                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            entry.facing = 1;
                        } else {
                            entry.facing = 2;
                        }
                        cameraInfoList.add(entry);
                        releaseCamera();
                    } catch (Exception e) {
                    }
                }
            }
            float maxFocal = -1;
            int selectedId = -1;

            // Pick the camera with the requested facing and the longest focal length
            for (int i = 0; i < cameraInfoList.size(); i++) {
                CameraUtils$camerainfo currentRef = cameraInfoList.get(i);
                if (currentRef.facing == idx) {
                    // The first match is always taken, and later ones replace it only with a
                    // strictly longer focal length. Example: back cameras at 4.2 and 6.0 select
                    // the second. No match leaves cameraIndex at -1.
                    if (selectedId == -1 || currentRef.focalLength > maxFocal) {
                        selectedId = currentRef.cameraId;
                        maxFocal = currentRef.focalLength;
                    }
                }
            }
            cameraIndex = selectedId;
        }
        // Forces computeOrientation on the next frame for the new camera. A running preview is
        // restarted so the new index takes effect.
        displayRotation = -1;

        if (engine.statePreview == MSCEngine.StatePreview.STARTED) {
            releaseCamera();
            startCamera();
        }

        if (engine.cameraView != null) {
            engine.cameraView.surfaceCallback.setHolder(holder);
        }

        return true;
    }

    /**
     * Sets focus mode, still size, and focus and metering areas for the current camera and engine
     * mode. Everything runs in one try whose failures are silently dropped, so an error skips all
     * later steps.
     */
    void applyFocusStrategy() {
        try {
            Camera.Parameters params = null;
            String formatBck = null;
            if ((engine != null) && (1 == engine.morphoTablet)) {
                setFunctionValue("sharpness", 0);

                if (engine.morphoType == 128 || ((engine.morphoType == 32) && (engine.morphoParam == 135175))) {
                    if (engine.morphoType == 128) {
                        setFocusArea(focusRect);
                    }
                    // Engine string parameter 197898 equal to RAW selects yuv422sp stills, and
                    // anything else selects jpeg. formatBck is reused below to pick the RAW pixel
                    // budget.
                    formatBck = engine.GetStringParameter(197898);
                    setParamString("picture-format", ((formatBck != null) && (formatBck.compareTo("RAW") == 0) ? "yuv422sp" : "jpeg"));
                }
            } else {
                Log.e("MSC CU", "SetFocusStrategy MSC null or iMorphoTablet != 1");
            }

            params = getParameters(camera);
            // Front cameras get infinity focus, or fixed if infinity is unsupported, and keep
            // their picture size. The exception is the listed morphoType 2 params, which take the
            // smallest exact 4:3 size of at least 320x240, that is 76,800 pixels.
            if (isFrontCamera()) {
                if (isFocusModeSupported("infinity")) {
                    params.setFocusMode("infinity");
                } else {
                    if (isFocusModeSupported("fixed")) {
                        params.setFocusMode("fixed");
                    }
                }

                if ((engine.morphoType == 2)
                        && ((engine.morphoParam == 139784)
                        || (engine.morphoParam == 139783)
                        || (engine.morphoParam == 139782)
                        || (engine.morphoParam == 139521)
                        || (engine.morphoParam == 139522)
                        || (engine.morphoParam == 139523))) {

                    Camera.Size picSizeCam2 = null;

                    picSizeCam2 = selectPictureSize(params, 320 * 240, 4.0f / 3.f, -1, -1);
                    Log.i("TEST_RES_DPI", "picselected == " + picSizeCam2.width + " " + picSizeCam2.height + " ratio=" + (float) picSizeCam2.width / picSizeCam2.height);

                    params.setPictureSize(picSizeCam2.width, picSizeCam2.height);
                }
            } else {
                if (engine != null) {
                    // Turning frame autofocus off here sends previewCallback into its skipFrame
                    // and focusRetry capture path.
                    if ((engine.morphoType == 32) && (engine.profile == 65537)
                            && ((engine.morphoParam == 135170) || (engine.morphoParam == 135175))) {
                        frameAutoFocus = false;
                    } else {
                        frameAutoFocus = true;
                    }
                } else {
                    frameAutoFocus = true;
                }
                params.setJpegQuality(100);

                float aspectRatio = 0;

                if (previewWidth > 0 && previewHeight > 0) {
                    aspectRatio = (float) previewWidth / previewHeight;
                }

                params.getSupportedPictureSizes();

                int pixelCount = -1;
                int prefWidth = -1, prefHeight = -1;

                // Sets the pixel budget from the tablet's preferred still size if one is set. The
                // RAW budgets 7,990,272 (3264x2448) for type 128 and 12,979,200 (4160x3120) for
                // type 32 with param 135175 override it; otherwise 7,941,312 is used. A preferred
                // width and height also become minimum dimensions, which skips the exact ratio
                // check in selectPictureSize.
                if (1 == engine.morphoTablet) {
                    prefWidth = engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_STILL_W.getValue());
                    prefHeight = engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_STILL_H.getValue());
                }

                if (prefWidth != -1 && prefHeight != -1) {
                    pixelCount = prefWidth * prefHeight;
                    Log.i("TEST_RES_DPI", "Wantedres == " + prefWidth + "x" + prefHeight + "==" + pixelCount + " ratio=" + (float) prefWidth / (float) prefHeight + " wanted ratio =" + aspectRatio);
                }

                if ((1 == engine.morphoTablet) && ((engine.morphoType == 128) || ((32 == engine.morphoType) && (135175 == engine.morphoParam)))) {
                    if ((formatBck != null) && (formatBck.compareTo("RAW") == 0)) {
                        if (engine.morphoType == 128) {
                            pixelCount = 7990272;
                            aspectRatio = 4.f / 3.f;
                        }

                        if ((32 == engine.morphoType) && (135175 == engine.morphoParam)) {
                            pixelCount = 12979200;
                            aspectRatio = 4.f / 3.f;
                        }
                    }
                }

                if (pixelCount == -1) {
                    pixelCount = 7941312;
                }

                Camera.Size pictureSize = null;
                if (engine != null) {
                    focusFrameInterval = engine.GetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_FOCUS_FRAMERATE.getValue());

                    // Engine parameters 197384 to 197387 replace the focus rectangle's left, top,
                    // width and height, and only when all four are set.
                    int x = engine.GetInt32Parameter(197384);
                    int y = engine.GetInt32Parameter(197385);
                    int wi = engine.GetInt32Parameter(197386);
                    int h = engine.GetInt32Parameter(197387);

                    if (x != -1 && y != -1 && wi != -1 && h != -1) {
                        rectLeft = x;
                        rectTop = y;
                        rectWidth = wi;
                        rectHeight = h;
                    }

                    Log.i("TEST_RES_DPI", "SelectPicSize(" + pixelCount + "," + aspectRatio + "," + prefWidth + "," + prefHeight);

                    if (1 == engine.morphoTablet && (32 == engine.morphoType) && (135175 == engine.morphoParam)) {
                        // This tablet mode always asks for at least 7,990,272 pixels at 4:3, with
                        // no minimum dimensions.
                        pictureSize = selectPictureSize(params, 7990272, 4.f / 3.f, -1, -1);
                    } else {
                        pictureSize = selectPictureSize(params, pixelCount, aspectRatio, prefWidth, prefHeight);
                    }

                    Log.i("TEST_RES_DPI", "picselected == -1 " + pictureSize.width + " " + pictureSize.height + " ratio=" + (float) pictureSize.width / pictureSize.height);
                }

                params.setPictureSize(pictureSize.width, pictureSize.height);

                // Macro focus for type 4 and for type 32 with param 135175; auto focus for every
                // other camera that is not front-facing.
                if ((4 == engine.morphoType)
                        || ((32 == engine.morphoType) && (135175 == engine.morphoParam))) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                } else {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }

            Log.e("MSC CU", "setFocusMode " + params.getFocusMode());
            // This must come before the area calls below. Each of those reads, changes and writes
            // its own parameter set, and writing this older set afterwards would drop their areas.
            applyParameters(camera, params);

            if (engine.morphoType == 4) {
                setFocusArea(meteringRect);
                setMeteringArea(meteringRect);
                params = getParameters(camera);
                try {
                    applyParameters(camera, params);
                } catch (Exception e) {
                }
            }

            if (engine.morphoType == 2) {
                setFocusArea(focusRect);
                setMeteringArea(focusRect);
            }

            // This mode uses the configurable rectangle for both focus and metering, and tablets
            // also turn ZSL on.
            if ((32 == engine.morphoType) && (135175 == engine.morphoParam)) {
                Rect rect = new Rect(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
                setFocusArea(rect);
                setMeteringArea(rect);

                if (1 == engine.morphoTablet) {
                    setZsl(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clamps value into the supported compensation range; for example, a range of -12..12 and a
     * value of 20 give 12. When min equals max, compensation is unsupported and nothing is
     * written.
     */
    void adjustExposure(int value) {
        try {
            Camera.Parameters params = getParameters(camera);
            params.getExposureCompensation();
            int iMax = params.getMaxExposureCompensation();
            int iMin = params.getMinExposureCompensation();

            if (iMin == iMax) {
                Log.e("MSC", "setExposureCompensation not supported");
            } else {
                int expoComp = clamp(value, iMin, iMax);
                Log.e("MSC", "adjustExposureCompensation offset=" + Integer.toString(value) + " => ExpoComp = " + Integer.toString(expoComp));
                params.setExposureCompensation(expoComp);
                applyParameters(camera, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the zsl parameter as on or off; errors are only printed.
     */
    void setZsl(boolean enable) {
        String value = enable ? "on" : "off";

        try {
            Camera.Parameters params = getParameters(camera);
            params.set("zsl", value);
            applyParameters(camera, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 0x4000020a gives 4000020A; a negative value gives its 8-digit two's-complement
     * form.
     */
    String toHex(int i) {
        return Integer.toHexString(i).toUpperCase();
    }

    /**
     * Each guide is drawn only when displayOverlay is above 0, and all but the type 32 focus
     * rectangle also require surface preview. That rectangle is built from the same rect fields
     * used as the focus area in applyFocusStrategy, while type 128 gets a fixed square spanning
     * -400 to 400.
     */
    void updateOverlay() {
        if ((engine.morphoType == 32) && (engine.profile == 65537)
                && ((engine.morphoParam == 135170) || (engine.morphoParam == 135175))) {
            if (engine.displayOverlay > 0) {
                int x = rectLeft;
                int y = rectTop;
                Rect rect = new Rect(x, y, x + rectWidth, y + rectHeight);
                engine.cameraView.overlay.drawFocusRect(rect);
            }
        }
        if ((16 == engine.morphoType) && (engine.typePreview == MSCEngine.TypePreview.SURFACE)) {
            if (engine.displayOverlay > 0) {
                engine.cameraView.overlay.drawOemGuide();
            }
        }

        if ((256 == engine.morphoType) || ((64 == engine.morphoType) && (engine.profile == MSCEngine.PrivateProfile.MSC_PRESET_RECORD.getValue()))) {
            if (engine.typePreview == MSCEngine.TypePreview.SURFACE) {
                if (engine.displayOverlay > 0) {
                    engine.cameraView.overlay.drawRecordGuide();
                }
            }
        }

        if ((128 == engine.morphoType)) {
            if (engine.typePreview == MSCEngine.TypePreview.SURFACE) {
                if (engine.displayOverlay > 0) {
                    Rect rect;
                    rect = new Rect(-400, -400, 400, 400);
                    engine.cameraView.overlay.drawCaptureRect(rect);
                }
            }
        }
    }

    /**
     * Example: address 0x40000202 holding 0x1F4 gives _40000202x1F4. Each call performs a full
     * register read round trip.
     */
    String formatRegister(int i) {
        int val = readRegister(i);
        return "_" + toHex(i) + "x" + toHex(val);
    }

    /**
     * Returns false when cameraIndex cannot be queried, for example -1 after selectCamera found no
     * match, so isFrontCamera and isBackCamera can both be false.
     */
    boolean isFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIndex, info);
        } catch (Exception e) {
            return false;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            return true;
        return false;
    }

    /**
     * Codes outside 1 to 6 give UNKNOWN.
     */
    public String getImageType(int imageType) {
        String ret = "UNKNOWN";

        if (imageType == 1)
            ret = "MSC_DOC_IMAGE_TYPE_VIS";
        else if (imageType == 2)
            ret = "MSC_DOC_IMAGE_TYPE_UV";
        else if (imageType == 3)
            ret = "MSC_DOC_IMAGE_TYPE_UV_OFF";
        else if (imageType == 4)
            ret = "MSC_DOC_IMAGE_TYPE_REG_FIRST";
        else if (imageType == 5)
            ret = "MSC_DOC_IMAGE_TYPE_REG_UV";
        else if (imageType == 6)
            ret = "MSC_DOC_IMAGE_TYPE_REG_OFF";

        return ret;
    }

    boolean isBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraIndex, info);
        } catch (Exception e) {
            return false;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return true;
        }
        return false;
    }

    int getSensorOverride(int val) {
        return -1;
    }

    /**
     * Sets the driver's display orientation from displayOrientation; failures are ignored.
     */
    void applyDisplayOrientation() {
        try {
            camera.setDisplayOrientation(displayOrientation);
        } catch (Exception e) {
        }
    }

    /**
     * Example: a back sensor mounted at 90 with the display at rotation 0 gives displayOrientation
     * 90 and a frame rotation of (360 - 90) % 360 = 270. A front camera keeps the same angle and
     * sets mirrored. Any failure falls back to mirrored with rotation 0, which also stops further
     * recomputation.
     */
    void computeOrientation() {
        try {
            int rotation = getDisplayRotation();

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraIndex, info);

            displayOrientation = rotation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mirrored = true;
            } else {
                rotation = (360 - rotation) % 360;
                mirrored = false;
            }

            displayRotation = rotation;
        } catch (Exception e) {
            mirrored = true;
            displayRotation = 0;
        }
    }

    /**
     * Combines the display rotation in degrees with the sensor mounting angle. Front example:
     * sensor at 270 and display at 90 give (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0. Back
     * example: sensor at 90 and display at 270 give (90 - 270 + 360) % 360 = 180. engine.context
     * is cast to Activity outside the try.
     */
    int getDisplayRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int degrees = 0;
        try {
            Camera.getCameraInfo(cameraIndex, info);
        } catch (Exception e) {
            return 0;
        }

        Display display = ((Activity) engine.context).getWindowManager().getDefaultDisplay();

        switch (display.getRotation()) {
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

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int rotation = (info.orientation + degrees) % 360;
            result = (360 - rotation) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    /**
     * Restarts a stopped preview, for example after a still capture; returns -1000 without a
     * camera. A set torch is switched off and on again to reapply it, and focusInProgress is
     * cleared so periodic focus can resume.
     */
    int startPreview() {
        if (camera == null) {
            return -1000;
        }

        camera.startPreview();

        if (torchOn) {
            setTorch(false);
            setTorch(true);
        }

        focusInProgress = false;

        return 0;
    }

    /**
     * Returns null unless the engine previews to a surface and has a camera view.
     */
    SurfaceHolder getPreviewHolder() {
        SurfaceHolder holder = null;

        if ((engine != null) && (engine.typePreview == MSCEngine.TypePreview.SURFACE)) {
            if (engine.cameraView != null) {
                holder = engine.cameraView.getCameraPreview().getHolder();
            }
        }

        return holder;
    }

    /**
     * Returns 0 once the preview runs and the engine has been notified, or -1000 when no camera
     * opens or the texture cannot be attached.
     */
    int startCamera() {
        SurfaceHolder holder = getPreviewHolder();
        focusInProgress = false;

        releaseCamera();

        openCamera(cameraIndex);

        if (camera == null) {
            return -1000;
        }

        // Custom-camera mode hands frames to native code. Two buffers are queued once per open,
        // the native callback is registered, and previewCallback is not installed.
        if (engine.customCamera) {
            if (!callbackBuffersAdded) {
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                callbackBuffersAdded = true;
            }

            setNativeCallback(true);
        } else {
            // Eleven buffers of 3,110,400 bytes, about 34 MB, are queued up front, and
            // previewCallback adds one more per frame.
            if (useCallbackBuffers) {
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.addCallbackBuffer(new byte[1920 * 1080 * 3 / 2]);
                camera.setPreviewCallbackWithBuffer(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }

        if (engine.typePreview == MSCEngine.TypePreview.TEXTURE) {
            if (previewTexture == null) {
                // A SurfaceTexture is created only when none was supplied, and it is marked owned
                // so releaseCamera discards it. A failed attach releases the camera.
                previewTexture = new SurfaceTexture(1);
                ownsTexture = true;
            }
            try {
                camera.setPreviewTexture(previewTexture);
            } catch (IOException e1) {
                e1.printStackTrace();
                releaseCamera();
                return -1000;
            }
        } else {
            // With surface preview but no holder, no display is attached here. Errors while
            // attaching are only logged.
            if (holder != null) {
                try {
                    camera.setPreviewDisplay(holder);
                    engine.cameraView.surfaceCallback.setHolder(holder);
                    engine.cameraView.refreshLayout();
                } catch (Exception e) {
                    Log.e("MSC", e.toString());
                }
            }
        }

        if ((engine.morphoType == 32) && (engine.morphoParam == 135175)) {
            logWhiteBalance();
        }
        Camera.Parameters params;
        // If reading parameters throws NullPointerException, the camera is reopened once, and a
        // reopen that yields no camera gives -1000.
        try {
            params = getParameters(camera);
        } catch (NullPointerException e) {
            openCamera(cameraIndex);
            if (camera == null) {
                return -1000;
            }
            params = getParameters(camera);
        }

        if (params.getMaxNumDetectedFaces() > 0) {
            facesDetected = true;
        }

        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        // Picks the largest supported preview size within a pixel cap of 1920*1134 = 2,177,280, or
        // 1280*720 = 921,600 for type 2 or camera 13. Example: 2560x1440, 1920x1080 and 1280x720
        // select 1920x1080. If none fits, index 0 is used.
        int maxPixels = 1920 * 1134;
        if ((engine != null) && (engine.morphoType == 2)) {
            maxPixels = 1280 * 720;
        }

        if (cameraIndex == 13) {
            maxPixels = 1280 * 720;
        }

        Log.i("MSC_PREVIEW", "Available preview sizes");
        int selected = 0, maxSize = 0;
        for (int i = 0; i < previewSizes.size(); i++) {
            Log.i("MSC_PREVIEW", "preview " + i + " = " + previewSizes.get(i).width + "x" + previewSizes.get(i).height);
            int size = previewSizes.get(i).width * previewSizes.get(i).height;

            if (size > maxSize && size <= maxPixels) {
                maxSize = size;
                selected = i;
            }
        }

        Log.i("MSC_PREVIEW", "max res = " + maxSize);
        Log.i("MSC_PREVIEW", "selected idx = " + selected);
        Log.i("MSC_PREVIEW", "selected size = " + previewSizes.get(selected).width + "x" + previewSizes.get(selected).height);
        Camera.Size previewSize = previewSizes.get(selected);
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        int fps = 0;
        if (engine.customCamera) {
            fps = engine.GetInt32Parameter(MSCEngine.PrivateCustomParam.MSC_CUSTOM_FPS.getValue());
            // Custom-camera mode ignores that choice and requests 1080x1920 at the engine's fps.
            // Types 64 and 2 are then set to 15 fps.
            previewWidth = 1080;
            previewHeight = 1920;
            Log.e("MSC", String.format("MSC fps=%d", fps));
            params.setPreviewFrameRate(fps);

            if (expControlMethod == null) {
                loadReflectionMethods();
            }
        }

        if ((64 == engine.morphoType) || (2 == engine.morphoType)) {
            params.setPreviewFrameRate(15);
        }

        params.setPreviewSize(previewWidth, previewHeight);

        // Tablet type 1 previews at 10 fps with auto-exposure locked, and loads the sensor
        // reflection that setFunctionValue needs.
        if ((1 == engine.morphoType) && (1 == engine.morphoTablet)) {
            params.set("preview-format", "nv12-venus");
            params.setPreviewFormat(ImageFormat.NV21);
            params.set("preview-frame-rate", 10);
            params.setAutoExposureLock(true);

            if (setSensorParamsMethod == null) {
                loadTabletteReflection();
            }
        }

        if (!engine.customCamera) {
            params.setPreviewFormat(ImageFormat.NV21);
        }

        try {
            applyParameters(camera, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These tuning values for camera 13 take effect only on setFunctionValue's plain-parameter
        // path; the tablet type 1 and custom-camera paths ignore keys they do not know.
        if (cameraIndex == 13) {
            setFunctionValue("contrast", 0);
            setFunctionValue("sharpness", 0);
            setFunctionValue("saturation", 0);
            setFunctionValue("brightness", 0);
            setFunctionValue("gain", 0x02);
            setFunctionValue("pulse-width", 160);
            setFunctionValue("pulse-delay", 0);
            setFunctionValue("shutterspeed", 8);
            setFunctionValue("dac", 500);
        }

        camera.startPreview();

        if (engine.customCamera) {
            fps = engine.GetInt32Parameter(MSCEngine.PrivateCustomParam.MSC_CUSTOM_FPS.getValue());
            setExposureGain(fps);
        }

        // Torch, flash and focus are applied after the preview starts. applyFlashMode runs only
        // with the torch off, because both write the same flash mode and it would replace torch
        // with on or off.
        setTorch(torchOn);
        setFlashOn(flashOn);

        if (!torchOn) {
            applyFlashMode();
        }

        applyFocusStrategy();

        engine.statePreview = MSCEngine.StatePreview.STARTED;
        engine.notifyPreviewStatus(0);
        return 0;
    }

    /**
     * Always returns true. It sets the flash mode to on or off from flashOn, and is skipped when
     * the device reports no flash mode.
     */
    boolean applyFlashMode() {
        try {
            if (camera != null) {
                Camera.Parameters params = getParameters(camera);
                if ((params != null) && (params.getFlashMode() != null)) {
                    params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
                    applyParameters(camera, params);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    /**
     * Unregisters whichever frame callback startCamera installed, then stops and releases the
     * camera. The finally block always clears camera and drops an owned texture, while a supplied
     * texture is kept for the next start. On the normal path, both flags are reset so buffers and
     * the exposure init command are redone after reopening.
     */
    void releaseCamera() {
        try {
            if (camera != null) {
                if (engine.customCamera) {
                    setNativeCallback(false);
                }
                else {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                camera.release(); // Release the camera object
            }

            callbackBuffersAdded = false;
            expControlInitialized = false;

        } catch (Exception e) {
            camera = null;
            if (ownsTexture) {
                previewTexture = null;
                ownsTexture = false;
            }
        } finally {
            camera = null;
            if (ownsTexture) {
                previewTexture = null;
                ownsTexture = false;
            }
        }
    }

    boolean isOpen() {
        return (camera != null);
    }

    /**
     * Runs a single autofocus pass with no callback; it is skipped in continuous focus modes and
     * when no camera is open.
     */
    void triggerAutoFocus() {
        if (camera == null) {
            return;
        }

        Camera.Parameters params = getParameters(camera);
        String currentFocusMode = params.getFocusMode();

        if (!currentFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                && !currentFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            camera.autoFocus(null);
        }
    }

    /**
     * Reads a sensor register through vendor parameter keys. It writes the address, the sensor id
     * and read flag 1, fetches the parameters again, and takes the value from set-sensor-params.
     */
    public int readRegister(int regNumber) {
        Camera.Parameters params = getParameters(camera);

        params.set("set-sensor-params-addr", regNumber);
        params.set("set-sensor-id", cameraIndex);
        params.set("set-sensor-params-readorwrite", 1);

        applyParameters(camera, params);

        params = getParameters(camera);
        return params.getInt("set-sensor-params");
    }

    /**
     * Uses the same keys as readRegister, with read flag 0 and the value set.
     */
    public void writeRegister(int regNumber, int value) {
        Camera.Parameters params = getParameters(camera);

        params.set("set-sensor-params-addr", regNumber);
        params.set("set-sensor-params", value);
        params.set("set-sensor-id", cameraIndex);
        params.set("set-sensor-params-readorwrite", 0);

        applyParameters(camera, params);
    }

    /**
     * Acts only for morphoType 32 with morphoParam 135175. DEBUG writes the engine's values and
     * AUTO writes the value202 and value204 fields; -1 skips a register. The engine is notified
     * even when type matches neither.
     */
    public void writeRegisters(String type) {
        if ((32 == engine.morphoType) && (135175 == engine.morphoParam)) {
            int value;

            if (type.equals("DEBUG")) {
                value = engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_MOVE_REG_EXPO.getValue());
                if (value != -1) {
                    writeRegister(reg202, value);
                }
                value = engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_MOVE_REG_GAIN.getValue());
                if (value != -1) {
                    writeRegister(reg204, value);
                }
            } else if (type.equals("AUTO")) {
                if (value202 != -1) {
                    writeRegister(reg202, value202);
                }

                if (value204 != -1) {
                    writeRegister(reg204, value204);
                }
            }

            engine.notifyEvent("writeRegisters", -1);
        }
    }

    /**
     * Builds a dump such as _202x1F4_204x10dump_40000080x..., ending with _sleep= and the engine's
     * sleep parameter, and stores it in the engine's MSC_MOVE_INFO parameter. Registers 202 and
     * 204 are read twice, once for the prefix and once in the dump.
     */
    public void readRegisters() {
        Camera.Parameters params = getParameters(camera);
        params.get("zsl");
        params.get("auto-exposure-lock");
        String extra = "_202x" + toHex(readRegister(reg202));
        extra += "_204x" + toHex(readRegister(reg204));

        String mf = extra + "dump";

        mf += formatRegister(0x40000080);
        mf += formatRegister(0x40000084);
        mf += formatRegister(0x40000086);

        mf += formatRegister(reg200);
        mf += formatRegister(reg202);
        mf += formatRegister(reg204);
        mf += formatRegister(0x40000206);
        mf += formatRegister(0x40000208);
        mf += formatRegister(0x4000020a);
        mf += formatRegister(0x4000020c);
        mf += formatRegister(0x4000020e);
        mf += formatRegister(0x40000210);
        mf += formatRegister(0x40000212);
        mf += formatRegister(0x40000214);
        mf += formatRegister(0x4000021c);
        mf += formatRegister(0x4000021e);

        mf += formatRegister(0x40000300);
        mf += formatRegister(0x40000306);
        mf += formatRegister(0x40000308);
        mf += formatRegister(0x4000030a);
        mf += formatRegister(0x4000030c);
        mf += formatRegister(0x4000030e);

        mf += formatRegister(0x40000340);
        mf += formatRegister(0x40000342);

        mf += formatRegister(0x40000b00);
        mf += formatRegister(0x40000b01);
        mf += formatRegister(0x40000b04);
        mf += formatRegister(0x40000b05);

        mf += formatRegister(0x40000b08);
        mf += formatRegister(0x40003076);

        mf += "_sleep=" + Integer.toString(engine.GetInt32Parameter(MSCEngine.PrivateMorphoTabParam.MSC_MOVE_SLEEP.getValue()));

        engine.SetStringParameter(MSCEngine.PrivateMorphoTabParam.MSC_MOVE_INFO.getValue(), mf);
    }

    void logWhiteBalance() {
        Camera.Parameters params = getParameters(camera);

        String whiteBalances = "";
        int minCompensation = params.getMinExposureCompensation();
        int maxCompensation = params.getMaxExposureCompensation();
        float compensationStep = params.getExposureCompensationStep();

        List<String> supportedList = params.getSupportedWhiteBalance();

        for (String item : supportedList) {
            whiteBalances += item + ", ";
        }
    }

    /**
     * Blocks the caller until the JPEG callback has run. The callback parses the Exif data and,
     * when an exposure time was found, publishes aperture, ISO and exposure time in ms with the
     * available flag set to 1; for example, 1/60 s gives about 16.67. Otherwise it sets the flag
     * to 0. It then restarts the preview and releases the semaphore. An interrupt ends the wait
     * early.
     */
    void takePictureSync() {
        final Semaphore semaphore = new Semaphore(0);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                CameraUtils$Exif exif = new CameraUtils$Exif(CameraUtils.this);
                exif.parse(data);

                if (exif.exposureTime != -1) {
                    engine.SetDoubleParameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_APERTURE.getValue(), exif.aperture);
                    engine.SetDoubleParameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_SENSIBILITY.getValue(), exif.iso);
                    engine.SetDoubleParameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_EXPOSURE_TIME.getValue(), exif.exposureTime * 1000);

                    engine.SetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_AVAILABLE.getValue(), 1);
                } else {
                    engine.SetInt32Parameter(MSCEngine.PrivateCommonParam.MSC_CAMERA_INFO_AVAILABLE.getValue(), 0);
                }
                engine.cameraUtils.startPreview();
                semaphore.release();
            }
        });
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    int getPreviewWidth() {
        return previewWidth;
    }

    int getPreviewHeight() {
        return previewHeight;
    }
}
