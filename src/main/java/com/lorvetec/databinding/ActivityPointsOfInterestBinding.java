/*
 * Holds eight views of the activity_points_of_interest layout in public final fields, among them a
 * ViewPager and a TabLayout. The inflate overloads build the layout and hand its root to bind.
 * bind searches under that root for each id in a fixed sequence. It returns a binding only when
 * all eight are found; otherwise it reports the first absent id in a NullPointerException. getRoot
 * exposes the ConstraintLayout root.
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

public final class ActivityPointsOfInterestBinding implements ViewBinding {
  /**
   * Root view, cast to ConstraintLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field comes from one lookup in bind and is non-null in any built instance.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager poiPager;

  @NonNull
  public final TabLayout poiTabLayout;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances are created only by bind once every lookup has succeeded.
   */
  private ActivityPointsOfInterestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull ViewPager poiPager, @NonNull TabLayout poiTabLayout,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.poiPager = poiPager;
    this.poiTabLayout = poiTabLayout;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointsOfInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointsOfInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps parent's layout params and returns the new root
    // instead of parent.
    View root = inflater.inflate(R.layout.activity_points_of_interest, parent, false);
    // True requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run top to bottom and stop at the first failure. If poiPager and poiTabLayout were both
   * missing, the message would name poiPager only.
   */
  @NonNull
  public static ActivityPointsOfInterestBinding bind(@NonNull View rootView) {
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

      id = R.id.poiPager;
      // findChildViewById casts to ViewPager here, so a view with this id of another type throws
      // ClassCastException.
      ViewPager poiPager = ViewBindings.findChildViewById(rootView, id);
      if (poiPager == null) {
        break missingId;
      }

      id = R.id.poiTabLayout;
      TabLayout poiTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (poiTabLayout == null) {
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

      // Runs only after all eight lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityPointsOfInterestBinding((ConstraintLayout) rootView, ImageViewBack,
          appBarLayout, poiPager, poiTabLayout, relativeLayoutToolbar, textViewToolbarActivityName,
          textViewToolbarBack, toolbar);
    }
    // id holds whichever lookup broke out, and getResourceName turns it into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
