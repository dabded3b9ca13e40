/*
 * Holds typed references to the six required children of the per-state body list layout, under a
 * ConstraintLayout root: two images, a nested RelativeLayout and three text views. bind is the
 * single place where children are resolved, and both inflate overloads call it with the freshly
 * inflated root. Lookups run in a fixed order and stop at the first absent child with a
 * NullPointerException naming it. A returned binding therefore has every field set to a real view.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class PoiPerStateBodyListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView poiPerStateBodyImage;

  /**
   * A nested RelativeLayout among the root's descendants, distinct from the ConstraintLayout that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout poiPerStateBodyLayout;

  @NonNull
  public final TextView poiPerStateBodyPlace;

  @NonNull
  public final ImageView poiPerStateBodyProceed;

  @NonNull
  public final TextView poiPerStateBodyTag;

  @NonNull
  public final TextView poiPerStateBodyTitle;

  private PoiPerStateBodyListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView poiPerStateBodyImage, @NonNull RelativeLayout poiPerStateBodyLayout,
      @NonNull TextView poiPerStateBodyPlace, @NonNull ImageView poiPerStateBodyProceed,
      @NonNull TextView poiPerStateBodyTag, @NonNull TextView poiPerStateBodyTitle) {
    this.rootView = rootView;
    this.poiPerStateBodyImage = poiPerStateBodyImage;
    this.poiPerStateBodyLayout = poiPerStateBodyLayout;
    this.poiPerStateBodyPlace = poiPerStateBodyPlace;
    this.poiPerStateBodyProceed = poiPerStateBodyProceed;
    this.poiPerStateBodyTag = poiPerStateBodyTag;
    this.poiPerStateBodyTitle = poiPerStateBodyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiPerStateBodyListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): detached, and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiPerStateBodyListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root; attaching to parent, if
    // requested, follows as a separate step.
    View root = inflater.inflate(R.layout.poi_per_state_body_list_view, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true with a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiPerStateBodyListViewBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.poiPerStateBodyImage;
      // Checked first; if this and poiPerStateBodyTitle are both missing, poiPerStateBodyImage is
      // the id reported.
      ImageView poiPerStateBodyImage = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateBodyImage == null) {
        break missingId;
      }

      id = R.id.poiPerStateBodyLayout;
      RelativeLayout poiPerStateBodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateBodyLayout == null) {
        break missingId;
      }

      id = R.id.poiPerStateBodyPlace;
      TextView poiPerStateBodyPlace = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateBodyPlace == null) {
        break missingId;
      }

      id = R.id.poiPerStateBodyProceed;
      // This is the second ImageView bound, each found by its own id, separate from
      // poiPerStateBodyImage.
      ImageView poiPerStateBodyProceed = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateBodyProceed == null) {
        break missingId;
      }

      id = R.id.poiPerStateBodyTag;
      TextView poiPerStateBodyTag = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateBodyTag == null) {
        break missingId;
      }

      id = R.id.poiPerStateBodyTitle;
      TextView poiPerStateBodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateBodyTitle == null) {
        break missingId;
      }

      // All six views were found; the cast succeeds only when the root is a ConstraintLayout.
      return new PoiPerStateBodyListViewBinding((ConstraintLayout) rootView, poiPerStateBodyImage,
          poiPerStateBodyLayout, poiPerStateBodyPlace, poiPerStateBodyProceed, poiPerStateBodyTag,
          poiPerStateBodyTitle);
    }
    // getResourceName gives the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
