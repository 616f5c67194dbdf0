package com.jalravik.mph_bio_sdk.android.sdk.msc.ui;

/**
 * 
 * This file define the layout enum.
 *
 */
public enum CameraPreview$LayoutMode {

	/**
	 * Declaration order fixes the ordinals: FitToParent is 0, NoBlank is 1.
	 */
	FitToParent,  	// Et camera stream is fit into a container (black borders if needed).
	NoBlank;  		// Et camera stream  fit the parent (cropped view).
};
