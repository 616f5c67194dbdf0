// Stand-in for the capture engine's preview widget: a texture preview, an overlay and the focus points.
package morpho.urt.msc.mscengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MorphoSurfaceView extends FrameLayout {
    static MorphoSurfaceView current;

    public static class FocusPoints {
        public int x, y, width, height, code;
    }

    public static class PreviewTexture extends TextureView {
        int ratioW, ratioH;
        PreviewTexture(Context c) { super(c); }
        public void setAspectRatio(int w, int h) { ratioW = w; ratioH = h; requestLayout(); }
    }

    public static class Overlay extends View {
        private final Paint paint = new Paint();
        private int fillColor = Color.TRANSPARENT;
        private Rect rect;
        Overlay(Context c) { super(c); paint.setStyle(Paint.Style.STROKE); paint.setColor(Color.WHITE); }
        public void setFillColor(int color) { fillColor = color; postInvalidate(); }
        public void drawFocusRect(Rect r) { rect = r; postInvalidate(); }
        public void drawCaptureRect(Rect r) { rect = r; postInvalidate(); }
        public void drawTabletGuide() { guide(); }
        public void drawOemGuide() { guide(); }
        public void drawRecordGuide() { guide(); }
        private void guide() { rect = new Rect(getWidth() / 4, getHeight() / 4, getWidth() * 3 / 4, getHeight() * 3 / 4); postInvalidate(); }
        @Override protected void onDraw(Canvas canvas) {
            canvas.drawColor(fillColor);
            if (rect != null) canvas.drawRect(rect, paint);
        }
    }

    public static class FocusOverlay {
        int state;
        public void setState(int state) { this.state = state; }
    }

    public static class SurfaceCallback {
        SurfaceHolder holder;
        public void setHolder(SurfaceHolder holder) { this.holder = holder; }
    }

    public final PreviewTexture cameraPreview;
    public final Overlay overlay;
    public final FocusOverlay focusOverlay = new FocusOverlay();
    public final SurfaceCallback surfaceCallback = new SurfaceCallback();
    public List<FocusPoints> focusPoints = new ArrayList<>();
    private final SurfaceView surface;

    public MorphoSurfaceView(Context context) { this(context, null); }

    public MorphoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraPreview = new PreviewTexture(context);
        surface = new SurfaceView(context);
        overlay = new Overlay(context);
        addView(cameraPreview);
        addView(overlay);
        current = this;
    }

    public SurfaceView getCameraPreview() { return surface; }

    public void refreshLayout() { requestLayout(); }

    public void onDestroy() {
        if (current == this) current = null;
        removeAllViews();
    }
}
