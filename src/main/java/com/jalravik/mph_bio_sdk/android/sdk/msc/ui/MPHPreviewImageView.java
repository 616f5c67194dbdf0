package com.jalravik.mph_bio_sdk.android.sdk.msc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * This view create a Surface where the image video stream will be drawn.
 * 
 */
public class MPHPreviewImageView extends SurfaceView implements SurfaceHolder.Callback{
	
	public SurfaceHolder surfaceHolder=null;		// Init is done in initSurface
	public Paint paint = null;		// lazy instanciation in the onDraw method

	/**
	 * Constructor for the current class
	 * @param context
	 * @param attrs
	 */
	public MPHPreviewImageView(Context context, AttributeSet attrs) {
		this(null,context,attrs,0);
	}

	/**
	 * Constructor for the current class
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public MPHPreviewImageView(Context context, AttributeSet attrs,int defStyleAttr) {
		this(null,context,attrs,defStyleAttr);
	}
	
	/**
	 * Constructor for the current class
	 * @param parent
	 * @param context
	 * @param attrs
	 */
	public MPHPreviewImageView(View parent,Context context,AttributeSet attrs) {
		this(parent,context,attrs,0);
	}

	/**
	 * Constructor for the current class
	 * @param parentView
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public MPHPreviewImageView(View parentView,Context context,AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		if(!isInEditMode()){
			this.initSurface();
		}
	}

    /**
     * Registers for surface callbacks only. This surface keeps the default format and z-order, so
     * the tracking view's top, translucent surface lies over it.
     */
    public final void initSurface(){
    	setVisibility(VISIBLE);
        if (!isInEditMode()){
			surfaceHolder =  getHolder();
			surfaceHolder.addCallback(this);
        }
	}

    @Override
	public void onDraw(Canvas canvas) {
    	// Only the layout editor gets drawn content: a black fill with the platform camera icon as
    	// a placeholder.
    	if (isInEditMode()){
			if(paint==null){
				paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(1); 
			}
	        
			int destHeight=getHeight();
			int destWidth=getWidth();
			float scale=1.0f;
			float deltaX=0.0f;
	        
			// Dividing by the height and multiplying back returns the width, e.g. 720 / 1280 *
			// 1280 = 720. Both branches then give scale 1.0 and no horizontal shift.
			float newDestWidth=destWidth/(float) destHeight*destHeight;
			float newDestHeight=destHeight;
			if( newDestWidth>destWidth ){
				scale=destWidth*1.0f/destWidth*1.0f;
			}else{
				scale=newDestHeight*1.0f/destHeight*1.0f;
		        deltaX=(destWidth-newDestWidth)/2.0f/scale;
			}
				// apply the computed scale and translation
	        canvas.scale(scale, scale);
        	canvas.translate(deltaX, 0);

        	System.gc();
        	Bitmap image = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_camera);
        	// Icon offset for centring. A 720 x 1280 view with a 48 px icon gives x = 336, y =
        	// 616.
        	float x=(destWidth-image.getWidth())*0.5f;
        	float y=(destHeight-image.getHeight())*0.5f;
        	
        	// Fill first, then the icon, so the black rectangle does not hide the icon.
        	canvas.drawRect(new Rect(0,0, destWidth, destHeight),paint);
        	canvas.drawBitmap(image,x,y,paint);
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
		
		// The callback passes raw pixel sizes. MeasureSpec.getSize strips only the two mode bits,
		// leaving values under 2^30 intact.
		int parentWidth=MeasureSpec.getSize(width);
		int parentHeight=MeasureSpec.getSize(height);
        
		// Matches the view size to the surface and centres it. Zero dimensions are ignored.
		if( parentWidth>0 && parentHeight>0 ){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parentWidth, parentHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.setLayoutParams(params);
		}
	}
}
