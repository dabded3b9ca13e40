/*
 * Wraps the activity_menu layout, whose root is a ConstraintLayout, in a binding that exposes its
 * required child views as final fields. Either inflate path ends in bind, which resolves every id
 * before constructing the object, or fails with an exception naming the missing view. Callers then
 * read views through the fields, and getRoot returns the inflated root.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonNavigate;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final GridView gridViewDashboardButtons;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * Private, so instances come only from bind after all lookups have succeeded; the fields are
   * never reassigned afterwards.
   */
  private ActivityMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonNavigate, @NonNull TextView buttonText,
      @NonNull GridView gridViewDashboardButtons, @NonNull ImageView imageArrow,
      @NonNull ImageView imageViewLogo) {
    this.rootView = rootView;
    this.buttonNavigate = buttonNavigate;
    this.buttonText = buttonText;
    this.gridViewDashboardButtons = gridViewDashboardButtons;
    this.imageArrow = imageArrow;
    this.imageViewLogo = imageViewLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the result must be added to a
    // container by the caller if it is to be shown inside one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, while the parent, when
    // given, still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException here, after inflation has
      // already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonNavigate;
      RelativeLayout buttonNavigate = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigate == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.gridViewDashboardButtons;
      GridView gridViewDashboardButtons = ViewBindings.findChildViewById(rootView, id);
      if (gridViewDashboardButtons == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // The root is cast, not looked up, so passing any view other than a ConstraintLayout root
      // fails with ClassCastException.
      return new ActivityMenuBinding((ConstraintLayout) rootView, buttonNavigate, buttonText,
          gridViewDashboardButtons, imageArrow, imageViewLogo);
    }
    // id still holds the value set just before the failed lookup, so the resource name in the
    // message matches that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
