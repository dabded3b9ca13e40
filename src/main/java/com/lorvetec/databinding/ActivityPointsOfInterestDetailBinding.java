/*
 * Holds six views of the activity_points_of_interest_detail layout in public final fields,
 * including a ViewPager. The inflate overloads build the layout and pass its root to bind. bind
 * looks the ids up in a fixed order and constructs the binding only when none is missing.
 * Otherwise it throws with the first missing id's resource name. The root is itself a
 * RelativeLayout, separate from the relativeLayoutToolbar child found by lookup.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivityPointsOfInterestDetailBinding implements ViewBinding {
  /**
   * Root view, cast to RelativeLayout in bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is set from one successful lookup, so none is null in a built instance.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager poDetailPager;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, after all six views are found.
   */
  private ActivityPointsOfInterestDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull ViewPager poDetailPager, @NonNull RelativeLayout relativeLayoutToolbar,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.poDetailPager = poDetailPager;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsOfInterestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsOfInterestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies parent's layout params yet returns the new root, which
    // bind then searches.
    View root = inflater.inflate(R.layout.activity_points_of_interest_detail, parent, false);
    // True needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first failing lookup ends the search; with both poDetailPager and toolbar absent, only
   * poDetailPager is reported.
   */
  @NonNull
  public static ActivityPointsOfInterestDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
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

      id = R.id.poDetailPager;
      ViewPager poDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (poDetailPager == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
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

      // The cast happens only once all lookups pass; a root of another type throws
      // ClassCastException.
      return new ActivityPointsOfInterestDetailBinding((RelativeLayout) rootView, ImageViewBack,
          appBarLayout, poDetailPager, relativeLayoutToolbar, textViewToolbarBack, toolbar);
    }
    // Reached only through a break; getResourceName expands the failing id into the name shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
