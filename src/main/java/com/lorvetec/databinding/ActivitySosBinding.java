/*
 * Holds typed references to the 13 views of the activity_sos layout under a CoordinatorLayout
 * root. Calls flow as in the route binding: inflate builds the layout unattached, optionally adds
 * it to a parent, then hands it to bind. bind looks each view up by id in constructor order and
 * either returns a binding or throws naming the first missing id.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivitySosBinding implements ViewBinding {
  /**
   * The top view of the layout, cast to CoordinatorLayout in bind and exposed only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is non-null once bind returns; a binding is created only after every lookup
   * has succeeded.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final GridView gridViewSosButtons;

  /**
   * Typed as plain View, so a view of any class with id redView satisfies the lookup; the same
   * holds for viewSliderBackground.
   */
  @NonNull
  public final View redView;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  /**
   * A SeekBar; this binding only exposes it and attaches no listener.
   */
  @NonNull
  public final SeekBar seekBarCall;

  @NonNull
  public final TextView textViewSlide;

  @NonNull
  public final TextView textViewSosTitle;

  @NonNull
  public final TextView textViewToolbar911;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewSliderBackground;

  /**
   * Private, so bind is the only way to build one; it copies the arguments without checking them.
   */
  private ActivitySosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull GridView gridViewSosButtons, @NonNull View redView,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull SeekBar seekBarCall,
      @NonNull TextView textViewSlide, @NonNull TextView textViewSosTitle,
      @NonNull TextView textViewToolbar911, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar,
      @NonNull View viewSliderBackground) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.gridViewSosButtons = gridViewSosButtons;
    this.redView = redView;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.seekBarCall = seekBarCall;
    this.textViewSlide = textViewSlide;
    this.textViewSosTitle = textViewSosTitle;
    this.textViewToolbar911 = textViewToolbar911;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
    this.viewSliderBackground = viewSliderBackground;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, returning the instance given to
   * bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root rather than the parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_sos, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a CoordinatorLayout throws ClassCastException at the cast, after all 13
   * lookups succeed.
   */
  @NonNull
  public static ActivitySosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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

      // If ImageViewBack and appBarLayout are found but gridViewSosButtons is not, the block is
      // left with id set to R.id.gridViewSosButtons and the remaining ten lookups never run.
      id = R.id.gridViewSosButtons;
      GridView gridViewSosButtons = ViewBindings.findChildViewById(rootView, id);
      if (gridViewSosButtons == null) {
        break missingId;
      }

      id = R.id.redView;
      View redView = ViewBindings.findChildViewById(rootView, id);
      if (redView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.seekBarCall;
      SeekBar seekBarCall = ViewBindings.findChildViewById(rootView, id);
      if (seekBarCall == null) {
        break missingId;
      }

      id = R.id.textViewSlide;
      TextView textViewSlide = ViewBindings.findChildViewById(rootView, id);
      if (textViewSlide == null) {
        break missingId;
      }

      id = R.id.textViewSosTitle;
      TextView textViewSosTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSosTitle == null) {
        break missingId;
      }

      id = R.id.textViewToolbar911;
      TextView textViewToolbar911 = ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbar911 == null) {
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

      id = R.id.viewSliderBackground;
      View viewSliderBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewSliderBackground == null) {
        break missingId;
      }

      // The arguments must stay in constructor order. Several share the TextView or View type, so
      // a swap would compile and silently bind the wrong views.
      return new ActivitySosBinding((CoordinatorLayout) rootView, ImageViewBack, appBarLayout,
          gridViewSosButtons, redView, relativeLayoutToolbar, seekBarCall, textViewSlide,
          textViewSosTitle, textViewToolbar911, textViewToolbarActivityName, textViewToolbarBack,
          toolbar, viewSliderBackground);
    }
    // id still holds the value set before the failed lookup, so the message names that view, for
    // example "com.lorvetec:id/seekBarCall".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here surfaces any mismatch between this class and the layout when bind runs, not
    // later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
