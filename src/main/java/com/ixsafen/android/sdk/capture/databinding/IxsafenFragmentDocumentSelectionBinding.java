/*
 * Binds the document-selection layout's views to typed fields. inflate turns the layout resource
 * into a view tree and passes it to bind. bind looks up the four DocumentSelectionButton children
 * and the title by ID, and builds the binding only if every one is found. The root is cast to
 * ShadowedScrollView, so the layout's top element must be that type.
 */
package com.ixsafen.android.sdk.capture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsafen.android.sdk.capture.R;
import com.ixsafen.android.sdk.capture.document.selection.DocumentSelectionButton;
import com.ixsafen.android.sdk.capture.ui.widget.ShadowedScrollView;

public final class IxsafenFragmentDocumentSelectionBinding implements ViewBinding {
  @NonNull
  private final ShadowedScrollView rootView;

  @NonNull
  public final DocumentSelectionButton drivingLicence;

  @NonNull
  public final DocumentSelectionButton identityCard;

  @NonNull
  public final DocumentSelectionButton passport;

  @NonNull
  public final DocumentSelectionButton residencePermit;

  @NonNull
  public final TextView title;

  private IxsafenFragmentDocumentSelectionBinding(@NonNull ShadowedScrollView rootView,
      @NonNull DocumentSelectionButton drivingLicence, @NonNull DocumentSelectionButton identityCard,
      @NonNull DocumentSelectionButton passport, @NonNull DocumentSelectionButton residencePermit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.drivingLicence = drivingLicence;
    this.identityCard = identityCard;
    this.passport = passport;
    this.residencePermit = residencePermit;
    this.title = title;
  }

  @Override
  @NonNull
  public ShadowedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IxsafenFragmentDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IxsafenFragmentDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout parameters; attaching
    // is done separately below, so the root added to the parent is the same view passed to bind.
    View root = inflater.inflate(R.layout.ixsafen_fragment_document_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxsafenFragmentDocumentSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one failure exit. Each lookup stores its ID in id before searching,
    // so breaking out leaves id naming exactly the view that was missing, for the error message.
    // For example, if passport is absent, the block exits with id equal to R.id.passport, and the
    // exception reports that resource name.
    missingId: {
      id = R.id.drivingLicence;
      DocumentSelectionButton drivingLicence = ViewBindings.findChildViewById(rootView, id);
      if (drivingLicence == null) {
        break missingId;
      }

      id = R.id.identityCard;
      DocumentSelectionButton identityCard = ViewBindings.findChildViewById(rootView, id);
      if (identityCard == null) {
        break missingId;
      }

      id = R.id.passport;
      DocumentSelectionButton passport = ViewBindings.findChildViewById(rootView, id);
      if (passport == null) {
        break missingId;
      }

      id = R.id.residencePermit;
      DocumentSelectionButton residencePermit = ViewBindings.findChildViewById(rootView, id);
      if (residencePermit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a ShadowedScrollView.
      return new IxsafenFragmentDocumentSelectionBinding((ShadowedScrollView) rootView, drivingLicence,
          identityCard, passport, residencePermit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
