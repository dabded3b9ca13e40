/*
 * Gives typed access to the views of the activity_points_of_interest_per_state layout, whose root
 * must be a ConstraintLayout. Both inflate overloads build the view tree and pass it to bind,
 * which looks up each required child by id and throws if any is missing. The constructor is
 * private, so every instance comes from bind with all eight view fields set. An instance holds
 * only these final references and does no work after it is built.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvetec.R;

public final class ActivityPointsOfInterestPerStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager poiPerStatePager;

  @NonNull
  public final TabLayout poiPerStateTabLayout;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPointsOfInterestPerStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull ViewPager poiPerStatePager, @NonNull TabLayout poiPerStateTabLayout,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.poiPerStatePager = poiPerStatePager;
    this.poiPerStateTabLayout = poiPerStateTabLayout;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that was given to bind, which is the one inflate created when built that
    // way.
    return rootView;
  }

  @NonNull
  public static ActivityPointsOfInterestPerStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsOfInterestPerStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false keeps it
    // detached, so bind always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_points_of_interest_per_state, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointsOfInterestPerStateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so only
    // the first missing view in this order is reported; when all are found, the return inside the
    // block skips the error path.
    missingId: {
      id = R.id.ImageViewBack;
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.poiPerStatePager;
      ViewPager poiPerStatePager = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStatePager == null) {
        break missingId;
      }

      id = R.id.poiPerStateTabLayout;
      TabLayout poiPerStateTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (poiPerStateTabLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.textViewToolbarActivityName;
      TextView textViewToolbarActivityName = ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbarActivityName == null) {
        break missingId;
      }

      id = R.id.textViewToolbarBack;
      TextView textViewToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new ActivityPointsOfInterestPerStateBinding((ConstraintLayout) rootView, ImageViewBack,
          appBarLayout, poiPerStatePager, poiPerStateTabLayout, relativeLayoutToolbar,
          textViewToolbarActivityName, textViewToolbarBack, toolbar);
    }
    // getResourceName gives the full package:type/entry form, so a missing toolbar would be named
    // as the package followed by :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception at bind time instead of leaving a null field to fail
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
