/*
 * Binds the poi direction row layout and exposes five required children: two images, a nested
 * RelativeLayout and two text views. Its root is a ConstraintLayout rather than a RelativeLayout.
 * Inflation feeds the new root to bind, which resolves the children in order and returns a binding
 * only when all are present. The first missing child raises a NullPointerException with its
 * resource name.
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

public final class PoiDirectionListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView poiDirectionImage1;

  @NonNull
  public final ImageView poiDirectionImage2;

  /**
   * A nested layout found under the root, not the root itself.
   */
  @NonNull
  public final RelativeLayout poiDirectionLayout;

  @NonNull
  public final TextView poiDirectionState;

  @NonNull
  public final TextView poiDirectionTotal;

  private PoiDirectionListRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView poiDirectionImage1, @NonNull ImageView poiDirectionImage2,
      @NonNull RelativeLayout poiDirectionLayout, @NonNull TextView poiDirectionState,
      @NonNull TextView poiDirectionTotal) {
    this.rootView = rootView;
    this.poiDirectionImage1 = poiDirectionImage1;
    this.poiDirectionImage2 = poiDirectionImage2;
    this.poiDirectionLayout = poiDirectionLayout;
    this.poiDirectionState = poiDirectionState;
    this.poiDirectionTotal = poiDirectionTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout because bind casts the root to that class.
    return rootView;
  }

  @NonNull
  public static PoiDirectionListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiDirectionListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root for bind; a non-null
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.poi_direction_list_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiDirectionListRowBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.poiDirectionImage1;
      // The image ids are checked in suffix order, so with both absent the message names
      // poiDirectionImage1.
      ImageView poiDirectionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (poiDirectionImage1 == null) {
        break missingId;
      }

      id = R.id.poiDirectionImage2;
      ImageView poiDirectionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (poiDirectionImage2 == null) {
        break missingId;
      }

      id = R.id.poiDirectionLayout;
      RelativeLayout poiDirectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (poiDirectionLayout == null) {
        break missingId;
      }

      id = R.id.poiDirectionState;
      TextView poiDirectionState = ViewBindings.findChildViewById(rootView, id);
      if (poiDirectionState == null) {
        break missingId;
      }

      id = R.id.poiDirectionTotal;
      TextView poiDirectionTotal = ViewBindings.findChildViewById(rootView, id);
      if (poiDirectionTotal == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; a RelativeLayout root would
      // fail here.
      return new PoiDirectionListRowBinding((ConstraintLayout) rootView, poiDirectionImage1,
          poiDirectionImage2, poiDirectionLayout, poiDirectionState, poiDirectionTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
