// Stand-in for the native capture engine: drives the project's CameraUtils on Robolectric's camera, which sees the
// image file named by the system property camera.image, and turns the frames into the callbacks the handlers read
// (barcodes decoded from the frame by ZXing; MRZ lines and a face liveness "LIVENESS: n" from the companion text file;
// face feedback, CR2D points and the face analytics record computed from the subject box and the frame's brightness).
package morpho.urt.msc.mscengine;

import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.jalravik.rt.MorphoLite.BiometricLocation;
import com.jalravik.rt.MorphoLite.FingerPrintTemplate;
import com.jalravik.rt.MorphoLite.FingerTemplateFormat;
import com.jalravik.rt.MorphoLite.Image;
import com.jalravik.rt.MorphoLite.Item;
import com.jalravik.rt.MorphoLite.MatchingCandidate;
import com.jalravik.rt.MorphoLite.Matcher;
import com.jalravik.rt.MorphoLite.MinutiaeExtractor;
import com.jalravik.rt.MorphoLite.Template;

import morpho.urt.msc.models.MSCCallback;
import morpho.urt.msc.models.MSCLogCallback;
import morpho.urt.msc.models.RTBuffer;
import morpho.urt.msc.models.RTImage;

public class MSCEngine {
    public enum State { IS_STOP, IS_START }
    public enum TypePreview { SURFACE, TEXTURE }
    public enum StatePreview { STOPPED, START_ASKED, STARTED }

    private interface Valued { int getValue(); }

    public enum PrivateCommonParam {
        MSC_CAMERA_STILL_WIDTH, MSC_CAMERA_STILL_HEIGHT, MSC_TORCH_STATUS, MSC_CAMERA_FOCUS_FRAMERATE,
        MSC_CAMERA_INFO_APERTURE, MSC_CAMERA_INFO_SENSIBILITY, MSC_CAMERA_INFO_EXPOSURE_TIME, MSC_CAMERA_INFO_AVAILABLE;
        public int getValue() { return 0x70000 + ordinal(); }
    }
    public enum PrivateMorphoTabParam {
        MSC_MTAB_LED1_POWER, MSC_MTAB_LED2_POWER, MSC_STILL_W, MSC_STILL_H, MSC_MOVE_REG_EXPO, MSC_MOVE_REG_GAIN, MSC_MOVE_SLEEP, MSC_MOVE_INFO;
        public int getValue() { return 0x70100 + ordinal(); }
    }
    public enum PrivateCustomParam {
        MSC_CUSTOM_FPS;
        public int getValue() { return 0x70200 + ordinal(); }
    }
    public enum PrivateProfile {
        MSC_PRESET_RECORD;
        public int getValue() { return 0x70300 + ordinal(); }
    }
    public enum PrivateCommonValues {
        MSC_CAMERA_FOCUS_MODE_FP_INDEX, MSC_CAMERA_FOCUS_MODE_FP_LITTLE, MSC_CAMERA_FOCUS_MODE_FP_MIDDLE, MSC_CAMERA_FOCUS_MODE_FP_RING;
        public int getValue() { return 1 + ordinal(); }
    }

    static final int Y8 = 0, RGB24 = 3;
    static final int FRAMES_BEFORE_CAPTURE = 3;

    private static MSCEngine instance;

    public int morphoType, profile, morphoParam, morphoTablet, displayOverlay, acquisitionMode, captureMode;
    public boolean customCamera;
    public TypePreview typePreview = TypePreview.TEXTURE;
    public StatePreview statePreview = StatePreview.STOPPED;
    public Context context;
    public CameraUtils cameraUtils;
    public MorphoSurfaceView cameraView, surfaceView;
    public MSCLogCallback callback;
    public long focusStartTime, focusEndTime;

    private final Map<Integer, Object> params = new HashMap<>();
    private final Map<Integer, MSCCallback> callbacks = new HashMap<>();
    private volatile State state = State.IS_STOP;
    private volatile Thread device;
    private long captureStart;
    private int framesWithSubject;
    private boolean forceCapture, timedOut;
    private byte[] previousY;
    private int preset, subPreset, cr2dIndex;
    private final List<byte[]> references = new ArrayList<>();

    public static int Init(int version, int app, int preset, int subPreset, String datPath, MSCLogCallback log, int logLevel, RTBuffer[] features) {
        MSCEngine e = getInstance();
        e.callback = log;
        e.cameraView = e.surfaceView = MorphoSurfaceView.current;
        e.log("Init app=" + app + " preset=" + preset + " plugins=" + (features == null ? 0 : features.length));
        e.preset = preset;
        e.subPreset = subPreset;
        return 0;
    }

    /** The engine is one per process, as the native one: there before Init (the handlers bind to it first), reset by Close. */
    public static synchronized MSCEngine getInstance() { if (instance == null) instance = new MSCEngine(); return instance; }

    public void setContext(Context context) { this.context = context; }

    public void Close() {
        stopDevice();
        if (cameraUtils != null) cameraUtils.releaseCamera();
        cameraUtils = null;
        state = State.IS_STOP;
        statePreview = StatePreview.STOPPED;
        params.clear();
        callbacks.clear();
        references.clear();
        previousY = null;
    }

    private void log(String m) { if (callback != null) callback.LogCallback(1, m); }

    public int RegisterCallback(int code, MSCCallback cb) { callbacks.put(code, cb); return 0; }

    private void fire(int code) {
        MSCCallback cb = callbacks.get(code);
        if (cb != null) cb.Callback();
    }

    public int SetInt32Parameter(int id, int v) { params.put(id, v); return 0; }
    public int SetInt64Parameter(int id, long v) { params.put(id, v); return 0; }
    public int SetPointerParameter(int id, long v) { params.put(id, v); return 0; }
    public int SetDoubleParameter(int id, double v) { params.put(id, v); return 0; }
    public int SetStringParameter(int id, String v) { params.put(id, v); return 0; }
    public int SetBufferParameter(int id, RTBuffer v) { params.put(id, v); return 0; }
    public int SetImageParameter(int id, RTImage v) { params.put(id, v); return 0; }
    public int GetInt32Parameter(int id) { Object v = params.get(id); return v instanceof Number ? ((Number) v).intValue() : 0; }
    public long GetInt64Parameter(int id) { Object v = params.get(id); return v instanceof Number ? ((Number) v).longValue() : 0; }
    public double GetDoubleParameter(int id) { Object v = params.get(id); return v instanceof Number ? ((Number) v).doubleValue() : 0; }
    public String GetStringParameter(int id) { Object v = params.get(id); return v instanceof String ? (String) v : null; }
    public RTBuffer GetBufferParameter(int id) { Object v = params.get(id); return v instanceof RTBuffer ? (RTBuffer) v : null; }
    public RTImage GetImageParameter(int id) { Object v = params.get(id); return v instanceof RTImage ? (RTImage) v : null; }

    public State getState() { return state; }
    public long getMSCHandle() { return System.identityHashCode(this); }
    public long GetFNDirectCallback() { return 0; }

    public int TriggerEvent(int event) {
        switch (event) {
            case 328451: startPreview(); break;                       // preview start
            case 328450: stopDevice(); if (cameraUtils != null) cameraUtils.releaseCamera(); statePreview = StatePreview.STOPPED; break;
            case 327681: case 327942:                                  // capture start (live, replay)
                captureStart = System.currentTimeMillis(); framesWithSubject = cr2dIndex = 0; forceCapture = timedOut = false; state = State.IS_START; break;
            case 327682: case 327943: state = State.IS_STOP; break;    // capture stop
            case 327687: forceCapture = true; break;                   // force capture
            case 327685: { RTBuffer r = GetBufferParameter(204801); if (r != null) references.add(java.util.Arrays.copyOf(r.data, r.size)); break; } // finger reference
            default: break;
        }
        return 0;
    }

    private void startPreview() {
        plugCameras();
        if (cameraUtils == null) cameraUtils = new CameraUtils(this);
        int facing = GetInt32Parameter(197377);
        cameraUtils.selectCamera(facing == 2 ? 2 : 1);
        if (cameraUtils.startCamera() != 0) { notifyPreviewStatus(-1000); return; }
        startDevice();
    }

    /** The device in the host: a front (0) and a back (1) camera registered with Robolectric's camera when it has none. */
    private static void plugCameras() {
        if (android.hardware.Camera.getNumberOfCameras() > 0) return;
        try {
            java.lang.reflect.Method add = Class.forName("org.robolectric.shadows.ShadowCamera")
                    .getMethod("addCameraInfo", int.class, android.hardware.Camera.CameraInfo.class);
            for (int id = 0; id < 2; id++) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                info.facing = id == 0 ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
                add.invoke(null, id, info);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public void notifyPreviewStatus(int status) {
        SetInt32Parameter(196610, status);
        fire(262403);
    }

    public void onCameraError() { stopDevice(); notifyPreviewStatus(-1); }

    public void notifyEvent(String event, int value) { log(event + " " + value); }

    /** The device: delivers the camera.image picture, scaled to the preview size, as NV21 frames to CameraUtils. */
    private void startDevice() {
        stopDevice();
        final CameraUtils cu = cameraUtils;
        Thread t = new Thread(() -> {
            byte[] frame = nv21(System.getProperty("camera.image"), cu.previewWidth, cu.previewHeight);
            while (device == Thread.currentThread() && cu.camera != null) {
                cu.previewCallback.onPreviewFrame(frame, cu.camera);
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }, "camera-device");
        device = t;
        t.setDaemon(true);
        t.start();
    }

    private void stopDevice() {
        Thread t = device;
        device = null;
        if (t != null && t != Thread.currentThread()) { t.interrupt(); try { t.join(1000); } catch (InterruptedException ignored) { } }
    }

    static byte[] nv21(String file, int w, int h) {
        byte[] out = new byte[w * h * 3 / 2];
        BufferedImage img = null;
        try { if (file != null) img = ImageIO.read(new File(file)); } catch (Exception ignored) { }
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int rgb = img == null ? 0x808080 : img.getRGB(x * img.getWidth() / w, y * img.getHeight() / h);
            int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
            int yy = (299 * r + 587 * g + 114 * b) / 1000;
            out[y * w + x] = (byte) yy;
            if ((x & 1) == 0 && (y & 1) == 0) {
                int c = w * h + (y / 2) * w + x;
                out[c] = (byte) clip(128 + (r - yy) * 713 / 1000);
                out[c + 1] = (byte) clip(128 + (b - yy) * 564 / 1000);
            }
        }
        return out;
    }

    static int clip(int v) { return v < 0 ? 0 : Math.min(255, v); }

    static byte[] rgb(byte[] nv21, int w, int h) {
        byte[] o = new byte[w * h * 3];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int c = w * h + (y / 2) * w + (x & ~1);
            int yy = nv21[y * w + x] & 255, v = (nv21[c] & 255) - 128, u = (nv21[c + 1] & 255) - 128, i = 3 * (y * w + x);
            o[i] = (byte) clip(yy + 1402 * v / 1000); o[i + 1] = (byte) clip(yy - (344 * u + 714 * v) / 1000); o[i + 2] = (byte) clip(yy + 1772 * u / 1000);
        }
        return o;
    }

    public void processFrame(byte[] data, int rotation, int w, int h, boolean ready) {
        if (state != State.IS_START || data == null || data.length < w * h * 3 / 2) return;
        onFrame(data, w, h);
    }

    public void processFrame(ByteBuffer yPlane, ByteBuffer cb, ByteBuffer cr, int strideY, int offsetY, int strideC, int offsetC,
                             int pixelStride, int rotation, int w, int h, boolean ready) {
        if (state != State.IS_START || !ready) return;
        byte[] f = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            f[y * w + x] = yPlane.get(offsetY + y * strideY + x);
            if ((x & 1) == 0 && (y & 1) == 0) {
                int s = offsetC + (y / 2) * strideC + (x / 2) * pixelStride, d = w * h + (y / 2) * w + x;
                f[d] = cr.get(s); f[d + 1] = cb.get(s);
            }
        }
        onFrame(f, w, h);
    }

    public void processPicture(byte[] picture, int length) {
        if (state != State.IS_START) return;
        try {
            BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(picture, 0, length));
            File tmp = File.createTempFile("picture", ".png");
            ImageIO.write(img, "png", tmp);
            onFrame(nv21(tmp.getPath(), img.getWidth() & ~1, img.getHeight() & ~1), img.getWidth() & ~1, img.getHeight() & ~1);
            tmp.delete();
        } catch (Exception e) { log("processPicture: " + e); }
    }

    /** Bounding box {x0, y0, x1, y1} of the pixels that stand out from the frame border, or null. */
    static int background(byte[] f, int w, int h) {
        long s = 0; int n = 0;
        for (int x = 0; x < w; x++) { s += (f[x] & 255) + (f[(h - 1) * w + x] & 255); n += 2; }
        for (int y = 0; y < h; y++) { s += (f[y * w] & 255) + (f[y * w + w - 1] & 255); n += 2; }
        return (int) (s / n);
    }

    static int[] subject(byte[] f, int w, int h) {
        int bg = background(f, w, h), x0 = w, y0 = h, x1 = -1, y1 = -1, count = 0;
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++)
            if (Math.abs((f[y * w + x] & 255) - bg) > 40) { count++; x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y); }
        return count < w * h / 100 ? null : new int[]{x0, y0, x1, y1};
    }

    static int contrast(byte[] f, int n) {
        double m = 0, v = 0;
        for (int i = 0; i < n; i++) m += f[i] & 255;
        m /= n;
        for (int i = 0; i < n; i++) v += ((f[i] & 255) - m) * ((f[i] & 255) - m);
        return (int) Math.min(100, Math.sqrt(v / n));
    }

    private void image(int id, byte[] px, int cs, int w, int h) {
        SetImageParameter(id, new RTImage(new RTBuffer(px, px.length), cs, w, h, cs == RGB24 ? w * 3 : w, 0));
    }

    private void onFrame(byte[] f, int w, int h) {
        int timeout = GetInt32Parameter(196609);
        if (timeout > 0 && !timedOut && System.currentTimeMillis() - captureStart > timeout) { timedOut = true; fire(262145); return; }
        SetInt32Parameter(198152, w);
        SetInt32Parameter(198153, h);
        int[] box = subject(f, w, h);
        boolean capture = forceCapture || (box != null && ++framesWithSubject >= FRAMES_BEFORE_CAPTURE);
        if (callbacks.containsKey(274434)) face(f, w, h, box, capture);
        else if (callbacks.containsKey(270339)) finger(f, w, h, capture);
        else document(f, w, h, box, capture);
        previousY = java.util.Arrays.copyOf(f, w * h);
    }

    private void face(byte[] f, int w, int h, int[] box, boolean capture) {
        int[] b = box == null ? new int[4] : box;
        SetDoubleParameter(208898, b[0]); SetDoubleParameter(208899, b[1]); SetDoubleParameter(208900, b[2]); SetDoubleParameter(208901, b[3]);
        fire(274437);
        SetInt32Parameter(208903, feedback(box, w, h));
        fire(274441);
        if (subPreset >= 139782 && subPreset <= 139784 && GetInt32Parameter(208920) != 0) cr2d(box, w, h);
        if (!capture || state != State.IS_START) return;
        state = State.IS_STOP;
        SetBufferParameter(208909, new RTBuffer(analytics(f, w, h, box), 108));
        fire(274442);
        int quality = contrast(f, w * h);
        int liveness = moved(f, w * h) ? 1 : 2;
        for (String l : companionLines()) if (l.startsWith("LIVENESS:")) liveness = Integer.parseInt(l.substring(9).trim());
        SetBufferParameter(208949, text("capture=face;width=" + w + ";height=" + h + ";quality=" + quality + ";liveness=" + liveness));
        SetInt32Parameter(197892, 8193);
        SetInt32Parameter(197899, liveness);
        SetInt32Parameter(197895, quality);
        image(197894, java.util.Arrays.copyOf(f, w * h), Y8, w, h);
        fire(274433);
        image(197894, rgb(f, w, h), RGB24, w, h);
        fire(274434);
    }

    /** Feedback code: no subject (2), too small (11), too large (12), off centre (21), well placed (19). */
    static int feedback(int[] b, int w, int h) {
        if (b == null) return 2;
        int bw = b[2] - b[0] + 1, bh = b[3] - b[1] + 1;
        if (bw < w / 5 && bh < h / 5) return 11;
        if (bw > w * 9 / 10 || bh > h * 9 / 10) return 12;
        if (Math.abs((b[0] + b[2]) / 2 - w / 2) > w / 5 || Math.abs((b[1] + b[3]) / 2 - h / 2) > h / 5) return 21;
        return 19;
    }

    /** CR2D challenge: one target a path (the count the handler set in 208906), left and right of the centre in turn;
     *  the subject's centre reaching a target moves on to the next. */
    private void cr2d(int[] b, int w, int h) {
        int count = GetInt32Parameter(208906), tx = cr2dIndex % 2 == 0 ? w / 4 : w * 3 / 4, ty = h / 2, radius = w / 10;
        int x = b == null ? 0 : (b[0] + b[2]) / 2, y = b == null ? 0 : (b[1] + b[3]) / 2;
        if (b != null && cr2dIndex < count && Math.hypot(x - tx, y - ty) <= radius) cr2dIndex++;
        SetInt32Parameter(208906, count); SetInt32Parameter(208907, count);
        SetInt32Parameter(208910, x); SetInt32Parameter(208911, y); SetInt32Parameter(208917, b == null ? 0 : 1);
        SetInt32Parameter(208913, tx); SetInt32Parameter(208914, ty); SetInt32Parameter(208915, radius); SetInt32Parameter(208916, 1);
        SetInt32Parameter(208912, cr2dIndex); SetInt32Parameter(208918, cr2dIndex);
        fire(274443);
    }

    /** The 108-byte face analytics record: version, capture duration (s), frames with a subject, and the mean brightness
     *  of the frame, the subject and the background in the three lighting fields (offsets 64, 68, 72). */
    private byte[] analytics(byte[] f, int w, int h, int[] b) {
        ByteBuffer r = ByteBuffer.allocate(108).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        long frame = 0, subject = 0;
        for (int i = 0; i < w * h; i++) frame += f[i] & 255;
        if (b != null) for (int y = b[1]; y <= b[3]; y++) for (int x = b[0]; x <= b[2]; x++) subject += f[y * w + x] & 255;
        r.putInt(0, 1);
        r.putFloat(28, (System.currentTimeMillis() - captureStart) / 1000f);
        r.putFloat(64, frame / (float) (w * h));
        r.putFloat(68, b == null ? 0 : subject / (float) ((b[2] - b[0] + 1) * (b[3] - b[1] + 1)));
        r.putFloat(72, background(f, w, h));
        r.putInt(76, framesWithSubject);
        return r.array();
    }

    private boolean moved(byte[] f, int n) {
        if (previousY == null) return false;
        long d = 0;
        for (int i = 0; i < n; i++) d += Math.abs((f[i] & 255) - (previousY[i] & 255));
        return d / n > 2;
    }

    /** Fingers: runs of columns holding enough subject pixels, up to the number asked (204817) or four, right index first. */
    private void finger(byte[] f, int w, int h, boolean capture) {
        int[] box = subject(f, w, h);
        List<int[]> fingers = new ArrayList<>();
        if (box != null) {
            int bg = background(f, w, h), start = -1;
            for (int x = 0; x <= w; x++) {
                int n = 0;
                if (x < w) for (int y = 0; y < h; y++) if (Math.abs((f[y * w + x] & 255) - bg) > 40) n++;
                if (n > h / 10 && start < 0) start = x;
                if ((n <= h / 10 || x == w) && start >= 0) { if (x - start >= w / 20 && fingers.size() < (GetInt32Parameter(204817) > 0 ? GetInt32Parameter(204817) : 4)) fingers.add(new int[]{start, box[1], x - 1, box[3]}); start = -1; }
            }
        }
        for (int i = 0; i < fingers.size(); i++) {
            int[] b = fingers.get(i);
            SetInt32Parameter(197892, 20482 + i);
            SetInt32Parameter(204802, (b[0] + b[2]) / 2); SetInt32Parameter(204803, (b[1] + b[3]) / 2);
            SetInt32Parameter(204804, b[2] - b[0] + 1); SetInt32Parameter(204805, b[3] - b[1] + 1);
            fire(270337);
        }
        fire(270338);
        if (!capture || fingers.isEmpty() || state != State.IS_START) return;
        state = State.IS_STOP;
        double bestLive = -1; long bestScore = 0;
        for (int i = 0; i < fingers.size(); i++) {
            int[] b = fingers.get(i);
            int cw = b[2] - b[0] + 1, ch = b[3] - b[1] + 1;
            byte[] crop = new byte[cw * ch];
            for (int y = 0; y < ch; y++) System.arraycopy(f, (b[1] + y) * w + b[0], crop, y * cw, cw);
            SetInt32Parameter(197892, 20482 + i);
            SetInt32Parameter(197895, contrast(crop, crop.length));
            double live = ridges(crop, cw, ch);
            SetInt32Parameter(204812, live >= 0.5 ? 1 : 2); SetDoubleParameter(204815, live);
            if (live > bestLive) { bestLive = live; SetInt32Parameter(204813, live >= 0.5 ? 1 : 2); SetDoubleParameter(204816, live); }
            image(197894, crop, Y8, cw, ch);
            fire(270339);
            if (preset == 65538) bestScore = Math.max(bestScore, match(crop, cw, ch));
        }
        if (preset == 65538) { SetInt32Parameter(197897, (int) bestScore); fire(bestScore >= GetInt32Parameter(197907) ? 270342 : 270343); }
        fire(270341);
    }

    /** Finger liveness: ridges, the mean step between vertically neighbouring pixels, 0..1 (a flat print has none). */
    static double ridges(byte[] f, int w, int h) {
        long d = 0;
        for (int i = w; i < w * h; i++) d += Math.abs((f[i] & 255) - (f[i - w] & 255));
        return Math.min(1, d / (double) Math.max(1, w * (h - 1)) / 16);
    }

    /** Engine-side 1:1 in the authentication preset: the finger's template against each reference loaded, scored by the matching engine. */
    private long match(byte[] crop, int w, int h) {
        long best = 0;
        try {
            Matcher m = new Matcher();
            m.createSubBase(Template.FINGER);
            Item c = new Item("candidate");
            for (FingerPrintTemplate t : new MinutiaeExtractor().extract(Image.create(Image.HLColorSpace.HL_Mono, w, h, 500, crop), FingerTemplateFormat.ISO_19794_2))
                c.addRegistration(0).addFingerSet(0).add(BiometricLocation.FINGER_UNKNOWN).getTemplate().set(t.getTemplateBuffer(), FingerTemplateFormat.ISO_19794_2);
            for (byte[] r : references) {
                Item ref = new Item("reference");
                ref.addRegistration(0).addFingerSet(0).add(BiometricLocation.FINGER_UNKNOWN).getTemplate().set(r, FingerTemplateFormat.ISO_19794_2);
                for (MatchingCandidate mc : m.authenticate(c, ref, 0).getCandidates()) best = Math.max(best, mc.getScore());
            }
        } catch (Exception e) { log("match: " + e); }
        return best;
    }

    /** Document: the page box and image; MRZ lines and barcodes from the companion text file (camera.image + ".txt"). */
    private void document(byte[] f, int w, int h, int[] box, boolean capture) {
        if (box != null) {
            double[] c = {box[0], box[1], box[2], box[1], box[2], box[3], box[0], box[3]};
            for (int i = 0; i < 8; i++) SetDoubleParameter(212997 + i, c[i]);
            SetInt32Parameter(197892, 1);
        } else for (int i = 0; i < 8; i++) SetDoubleParameter(212997 + i, 0);
        fire(278535);
        fire(278536);
        if (!capture || state != State.IS_START) return;
        state = State.IS_STOP;
        image(197894, rgb(f, w, h), RGB24, w, h);
        image(212995, rgb(f, w, h), RGB24, w, h);
        fire(278530);
        SetInt32Parameter(197892, 2); SetStringParameter(212993, "DataPage"); fire(278532);
        String code = decode(f, w, h);
        if (code != null) barcode(code);
        int line = 0;
        for (String l : companionLines()) {
            if (l.startsWith("BARCODE:")) barcode(l.substring(8));
            else if (!l.trim().isEmpty()) {
                SetStringParameter(221185, l.trim()); SetInt32Parameter(221186, ++line); SetInt32Parameter(221187, line); fire(286721);
                SetStringParameter(212993, "MRZLine" + line); SetStringParameter(212994, l.trim()); fire(278531);
            }
        }
        if (line > 0) fire(286722);
        fire(278534);
    }

    private void barcode(String s) {
        SetBufferParameter(212996, text(s)); fire(278533);
        SetBufferParameter(233473, text(s)); fire(299009);
    }

    static String decode(byte[] f, int w, int h) {
        try {
            return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.PlanarYUVLuminanceSource(f, w, h, 0, 0, w, h, false)))).getText();
        } catch (Exception e) { return null; }
    }

    private static List<String> companionLines() {
        String file = System.getProperty("camera.image");
        try { return Files.readAllLines(new File(file + ".txt").toPath()); } catch (Exception e) { return new ArrayList<>(); }
    }

    private static RTBuffer text(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        return new RTBuffer(b, b.length);
    }
}
