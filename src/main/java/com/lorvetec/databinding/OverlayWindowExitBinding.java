/*
 * Wraps the exit overlay layout, a RelativeLayout root with a required ImageView and a plain View,
 * and hands out typed references to both. Either inflate overload ends in bind. bind throws a
 * NullPointerException naming the first of the two children that is not found.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class OverlayWindowExitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView viewExit;

  /**
   * Typed as View, so only View methods apply without a cast.
   */
  @NonNull
  public final View viewExitGradient;

  private OverlayWindowExitBinding(@NonNull RelativeLayout rootView, @NonNull ImageView viewExit,
      @NonNull View viewExitGradient) {
    this.rootView = rootView;
    this.viewExit = viewExit;
    this.viewExitGradient = viewExitGradient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayWindowExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayWindowExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so bind gets the inflated root even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.overlay_window_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayWindowExitBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.view_exit;
      // If both children are absent, view_exit is reported because it is checked first.
      ImageView viewExit = ViewBindings.findChildViewById(rootView, id);
      if (viewExit == null) {
        break missingId;
      }

      id = R.id.view_exit_gradient;
      View viewExitGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewExitGradient == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout.
      return new OverlayWindowExitBinding((RelativeLayout) rootView, viewExit, viewExitGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
