/*
 * Binds the layout R.layout.activity_travel_report to a set of final fields, one per required
 * view, including a NestedScrollView and two image buttons. inflate turns the layout into a view
 * tree, and bind then finds each required id under the root in declaration order. Only when every
 * lookup succeeds does bind construct the object. The first failed lookup stops the search and
 * becomes a NullPointerException that carries that id's resource name. bind casts the root to
 * CoordinatorLayout, so it needs a root of that type.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivityTravelReportBinding implements ViewBinding {
  /**
   * Kept private so the root is exposed only as the CoordinatorLayout returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The public fields are final and assigned once in the constructor; bind rejects any null before
   * calling it, so a binding never holds a missing view.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout layouttt;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final RelativeLayout submitEventFullLayout;

  @NonNull
  public final Button submitTravelReportButton;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView travelReportAbout;

  @NonNull
  public final EditText travelReportDescribe;

  @NonNull
  public final EditText travelReportEmail;

  @NonNull
  public final ImageButton travelReportLocateMe;

  @NonNull
  public final EditText travelReportName;

  @NonNull
  public final EditText travelReportSubject;

  /**
   * Only bind calls this constructor, passing the views in the same order as the parameters; it
   * performs no checks of its own.
   */
  private ActivityTravelReportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull RelativeLayout layouttt, @NonNull NestedScrollView nestedScrollView,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull RelativeLayout submitEventFullLayout,
      @NonNull Button submitTravelReportButton, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar,
      @NonNull TextView travelReportAbout, @NonNull EditText travelReportDescribe,
      @NonNull EditText travelReportEmail, @NonNull ImageButton travelReportLocateMe,
      @NonNull EditText travelReportName, @NonNull EditText travelReportSubject) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.layouttt = layouttt;
    this.nestedScrollView = nestedScrollView;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.submitEventFullLayout = submitEventFullLayout;
    this.submitTravelReportButton = submitTravelReportButton;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
    this.travelReportAbout = travelReportAbout;
    this.travelReportDescribe = travelReportDescribe;
    this.travelReportEmail = travelReportEmail;
    this.travelReportLocateMe = travelReportLocateMe;
    this.travelReportName = travelReportName;
    this.travelReportSubject = travelReportSubject;
  }

  /**
   * Returns the root passed to bind, typed as CoordinatorLayout rather than View.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root has no parent until the
   * caller adds it somewhere.
   */
  @NonNull
  public static ActivityTravelReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, because addView is then called on
   * it.
   */
  @NonNull
  public static ActivityTravelReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's root rather than parent; parent
    // only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_travel_report, parent, false);
    // Attaching is done by hand before bind; a failed bind therefore still leaves the root inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view holding all sixteen required ids whose type is CoordinatorLayout; lookups
   * run first and the root cast runs last.
   */
  @NonNull
  public static ActivityTravelReportBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.ImageViewBack;
      // Returns null when no view under rootView has the id; the assignment casts the result, so a
      // view of the wrong type throws ClassCastException instead of reaching the missing-view
      // path.
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layouttt;
      RelativeLayout layouttt = ViewBindings.findChildViewById(rootView, id);
      if (layouttt == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.submitEventFullLayout;
      RelativeLayout submitEventFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitEventFullLayout == null) {
        break missingId;
      }

      id = R.id.submitTravelReportButton;
      Button submitTravelReportButton = ViewBindings.findChildViewById(rootView, id);
      if (submitTravelReportButton == null) {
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

      id = R.id.travelReportAbout;
      TextView travelReportAbout = ViewBindings.findChildViewById(rootView, id);
      if (travelReportAbout == null) {
        break missingId;
      }

      id = R.id.travelReportDescribe;
      EditText travelReportDescribe = ViewBindings.findChildViewById(rootView, id);
      if (travelReportDescribe == null) {
        break missingId;
      }

      id = R.id.travelReportEmail;
      EditText travelReportEmail = ViewBindings.findChildViewById(rootView, id);
      if (travelReportEmail == null) {
        break missingId;
      }

      id = R.id.travelReportLocateMe;
      ImageButton travelReportLocateMe = ViewBindings.findChildViewById(rootView, id);
      if (travelReportLocateMe == null) {
        break missingId;
      }

      id = R.id.travelReportName;
      EditText travelReportName = ViewBindings.findChildViewById(rootView, id);
      if (travelReportName == null) {
        break missingId;
      }

      id = R.id.travelReportSubject;
      EditText travelReportSubject = ViewBindings.findChildViewById(rootView, id);
      if (travelReportSubject == null) {
        break missingId;
      }

      // Reached only if none of the sixteen lookups broke out of the block.
      return new ActivityTravelReportBinding((CoordinatorLayout) rootView, ImageViewBack,
          appBarLayout, layouttt, nestedScrollView, relativeLayoutToolbar, submitEventFullLayout,
          submitTravelReportButton, textViewToolbarActivityName, textViewToolbarBack, toolbar,
          travelReportAbout, travelReportDescribe, travelReportEmail, travelReportLocateMe,
          travelReportName, travelReportSubject);
    }
    // id still holds the failed lookup, so the resource name, for example
    // "com.lorvetec:id/layouttt", names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // If layouttt is the only missing view, ImageViewBack and appBarLayout are found, the break
    // leaves id at R.id.layouttt, and the message ends with that resource name; ids after it are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
