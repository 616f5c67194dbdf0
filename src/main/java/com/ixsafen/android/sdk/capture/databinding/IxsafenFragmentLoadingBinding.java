/*
 * Binds the loading layout's views to typed fields: a RelativeLayout root holding a ProgressBar
 * and a message TextView. inflate builds the view tree from the layout resource and passes it to
 * bind. bind looks up both children by ID and throws with the missing view's resource name if
 * either is absent.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;

public final class IxsafenFragmentLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvMessage;

  private IxsafenFragmentLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar pb,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.pb = pb;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenFragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenFragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the root is added to it separately when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ixsafen_fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenFragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out reports the ID that failed, e.g.
    // R.id.tv_message when only the progress bar is present.
    missingId: {
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view tree whose root is another type
      // throws.
      return new IxsafenFragmentLoadingBinding((RelativeLayout) rootView, pb, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
