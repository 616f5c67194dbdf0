package com.jalravik.mph_bio_sdk.android.sdk.msc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Transparent surface drawn on top of the preview, used for the tracking
 * indicators.
 * 
 */
public class MPHDocumentTrackingView extends SurfaceView implements
		SurfaceHolder.Callback {

	public SurfaceHolder surfaceHolder = null; // Init is done in initSurface
	public Paint paint = null; // lazy instanciation in the onDraw method

	/**
	 * Constructor for the current class
	 * 
	 * @param context
	 * @param attrs
	 */
	public MPHDocumentTrackingView(Context context, AttributeSet attrs) {
		this(null, context, attrs, 0);
	}

	/**
	 * Constructor for the current class
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public MPHDocumentTrackingView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		this(null, context, attrs, defStyleAttr);
	}

	/**
	 * Constructor for the current class
	 * 
	 * @param parent
	 * @param context
	 * @param attrs
	 */
	public MPHDocumentTrackingView(View parent, Context context,
			AttributeSet attrs) {
		this(parent, context, attrs, 0);
	}

	/**
	 * Constructor for the current class
	 * 
	 * @param parentView
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public MPHDocumentTrackingView(View parentView, Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (!isInEditMode()) {
			this.initSurface();
		}
	}

	/**
	 * Registers for surface callbacks, puts the surface above the window and makes it translucent,
	 * so the preview underneath shows through the indicators. The layout editor has no surface, so
	 * this is skipped there.
	 */
	public final void initSurface() {
		setVisibility(VISIBLE);
		if (!isInEditMode()) {
			surfaceHolder = getHolder();
			surfaceHolder.addCallback(this);
			this.setZOrderOnTop(true);
			surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawing happens only in the layout editor, as a black box with the platform camera icon
		// centred.
		if (isInEditMode()) {
			if (paint == null) {
				paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1);
			}
	
			int destHeight = getHeight();
			int destWidth = getWidth();
			float scale =1.0f;
			float deltaX = 0.0f;
	
			// Width / height * height gives back the width, e.g. 1080 / 1920 * 1920 = 1080. Either
			// branch then yields scale 1.0, and deltaX is 0.
			float newDestWidth = destWidth / (float) destHeight * destHeight;
			float newDestHeight = destHeight;
			if (newDestWidth > destWidth) {
				scale = destWidth * 1.0f / destWidth * 1.0f;
			} else {
				scale = newDestHeight * 1.0f / destHeight * 1.0f;
				deltaX = (destWidth - newDestWidth) / 2.0f / scale;
			}
			// apply the computed scale and translation
			canvas.scale(scale, scale);
			canvas.translate(deltaX, 0);
	
			System.gc();
			Bitmap image = BitmapFactory.decodeResource(getResources(),
					android.R.drawable.ic_menu_camera);
			// Centres the icon. In a 1080 x 1920 view, a 48 px icon lands at x = 516, y = 936.
			float x = (destWidth - image.getWidth()) * 0.5f;
			float y = (destHeight - image.getHeight()) * 0.5f;
	
			// The background is filled before the icon is drawn so that the icon is not covered.
			canvas.drawRect(new Rect(0, 0, destWidth, destHeight), paint);
			canvas.drawBitmap(image, x, y, paint);
		}
	}

	// Callback Surface creation
	public void surfaceCreated(SurfaceHolder holder) {

	}

	// Callback Surface destroyed
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	// Callback surface changed : Check the new size to setup according
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// width and height are plain pixel sizes here. getSize only masks the top two mode bits,
		// so sizes below 2^30 pass through unchanged.
		int parentWidth = MeasureSpec.getSize(width);
		int parentHeight = MeasureSpec.getSize(height);

		// Resizes this view to the surface, centred in its RelativeLayout parent. A zero size
		// leaves the layout untouched.
		if (parentWidth > 0 && parentHeight > 0) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					parentWidth, parentHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.setLayoutParams(params);
		}
	}
}
