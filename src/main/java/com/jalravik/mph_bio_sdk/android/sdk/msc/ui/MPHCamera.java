/*
 * A RelativeLayout that stacks a preview surface and a tracking surface, both centered and sized
 * to fill it. Construction builds both children and registers the layout in a shared static list.
 * Detaching from the window removes it from that list, so the list holds set-up layouts that have
 * not been detached. Each measure pass copies the measured size onto both children before the
 * normal measurement runs.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 
 *         Le Morpho Camera contient le PreviewImageView sur lequel s'affiche le
 *         flux et le DocumentTrackingView sur lequel s'affiche les indicateurs
 *         de tracking.
 */
public class MPHCamera extends RelativeLayout {

	/**
	 * This list is shared by all instances. It is created on the first registration and is null
	 * until then.
	 */
	public static ArrayList<RelativeLayout> instances = null;

	public MPHPreviewImageView previewImageView = null;
	public MPHDocumentTrackingView documentTrackingView = null;

	public MPHCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}

	public MPHCamera(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	/**
	 * Cree les vues enfants et enregistre cette instance.
	 * 
	 * @param attrs
	 */
	public final void initFromAttributes(AttributeSet attrs) {
		try {
			if (attrs != null) {
				String lens = attrs.getAttributeValue(null, "camera");
				if (lens != null) {
					if (lens.compareToIgnoreCase("front") == 0) {
					} else if (lens.compareToIgnoreCase("rear") == 0) {
					} else {
					}
				}
			}

			previewImageView = new MPHPreviewImageView(this, getContext(), null);
			documentTrackingView =  new MPHDocumentTrackingView(this,getContext(),	null);
			// Clears existing children so that a repeated call leaves exactly the two new views.
			// The contains check keeps the layout from being listed twice.
			this.removeAllViews();
			this.addView(previewImageView);
			this.addView(documentTrackingView);

			if (instances == null) {
				instances = new ArrayList<RelativeLayout>();
			}
			if (!instances.contains(this)) {
				instances.add(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (instances != null && instances.contains(this)) {
			instances.remove(this);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// A zero width or height, as an unspecified measure spec can give, skips the update and
		// leaves the children's previous params in place.
		if (width > 0 && height > 0) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			previewImageView.setLayoutParams(params);
			documentTrackingView.setLayoutParams(params);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
