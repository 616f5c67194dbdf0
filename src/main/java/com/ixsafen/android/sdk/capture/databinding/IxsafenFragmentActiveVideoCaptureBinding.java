/*
 * View binding for the active video capture fragment layout: bind looks up the required capture
 * view under the given root and wraps both.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.active.video.capture.IxsafenActiveVideoCaptureView;
import com.ixsafen.android.sdk.capture.R;

public final class IxsafenFragmentActiveVideoCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IxsafenActiveVideoCaptureView activeVideoCaptureView;

  private IxsafenFragmentActiveVideoCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull IxsafenActiveVideoCaptureView activeVideoCaptureView) {
    this.rootView = rootView;
    this.activeVideoCaptureView = activeVideoCaptureView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenFragmentActiveVideoCaptureBinding bind(@NonNull View rootView) {
    // bind fails fast with NullPointerException naming the missing resource, rather than returning
    // a binding with a null field.
    int id = R.id.activeVideoCaptureView;
    IxsafenActiveVideoCaptureView activeVideoCaptureView = ViewBindings.findChildViewById(rootView, id);
    if (activeVideoCaptureView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast expects the given root to be the layout's FrameLayout; any other view type throws
    // ClassCastException.
    return new IxsafenFragmentActiveVideoCaptureBinding((FrameLayout) rootView, activeVideoCaptureView);
  }
}
