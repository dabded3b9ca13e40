/*
 * Wraps the layout R.layout.activity_submit_event in an object that holds a final, typed reference
 * to each of its required views, so callers use fields instead of id lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up every required id below
 * that root in a fixed order and calls the private constructor only when all of them were found.
 * If a lookup returns null, bind throws a NullPointerException naming the first missing id. The
 * root must also be a CoordinatorLayout, because bind casts it before building the binding.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivitySubmitEventBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, handed out only through getRoot and typed as the
   * CoordinatorLayout that bind casts the root to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field below is final and set only by the constructor, which bind reaches only
   * after every lookup succeeded, so no field of a built binding is null; each holds the view
   * found under the id of the same name.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout datePickerLinearLayout;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final Button sendSubmitEventButton;

  @NonNull
  public final TextView submitEventAbout;

  @NonNull
  public final AutoCompleteTextView submitEventCity;

  @NonNull
  public final EditText submitEventDescription;

  @NonNull
  public final EditText submitEventEmail;

  @NonNull
  public final RelativeLayout submitEventFormLayout;

  @NonNull
  public final EditText submitEventFrom;

  @NonNull
  public final RelativeLayout submitEventFullLayout;

  @NonNull
  public final EditText submitEventName;

  @NonNull
  public final AutoCompleteTextView submitEventState;

  @NonNull
  public final EditText submitEventTo;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind; it stores its arguments without checking them and
   * relies on bind having already rejected nulls.
   */
  private ActivitySubmitEventBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout datePickerLinearLayout, @NonNull RelativeLayout relativeLayoutToolbar,
      @NonNull Button sendSubmitEventButton, @NonNull TextView submitEventAbout,
      @NonNull AutoCompleteTextView submitEventCity, @NonNull EditText submitEventDescription,
      @NonNull EditText submitEventEmail, @NonNull RelativeLayout submitEventFormLayout,
      @NonNull EditText submitEventFrom, @NonNull RelativeLayout submitEventFullLayout,
      @NonNull EditText submitEventName, @NonNull AutoCompleteTextView submitEventState,
      @NonNull EditText submitEventTo, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.datePickerLinearLayout = datePickerLinearLayout;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.sendSubmitEventButton = sendSubmitEventButton;
    this.submitEventAbout = submitEventAbout;
    this.submitEventCity = submitEventCity;
    this.submitEventDescription = submitEventDescription;
    this.submitEventEmail = submitEventEmail;
    this.submitEventFormLayout = submitEventFormLayout;
    this.submitEventFrom = submitEventFrom;
    this.submitEventFullLayout = submitEventFullLayout;
    this.submitEventName = submitEventName;
    this.submitEventState = submitEventState;
    this.submitEventTo = submitEventTo;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
  }

  /**
   * Narrows ViewBinding.getRoot to CoordinatorLayout, so callers need no cast; it returns the very
   * view bind received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached; placing it in the window or a container
   * is up to the caller.
   */
  @NonNull
  public static ActivitySubmitEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is then called on it;
   * with a null parent and false this matches the one-argument overload.
   */
  @NonNull
  public static ActivitySubmitEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching so that LayoutInflater returns the layout's own root;
    // with true it would return parent, and bind would then search the wrong view. parent is still
    // given so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.activity_submit_event, parent, false);
    // Attaching happens before bind runs, so if bind throws, the inflated view has already been
    // added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it contains every required id and is a
   * CoordinatorLayout; a root of another type that has all the ids fails with ClassCastException
   * at the final cast instead.
   */
  @NonNull
  public static ActivitySubmitEventBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.ImageViewBack;
      // findChildViewById searches below rootView and returns null when no view has the id; its
      // result is cast to the declared type on assignment, so a view of another type under this id
      // throws ClassCastException rather than being reported missing.
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.datePickerLinearLayout;
      LinearLayout datePickerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (datePickerLinearLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.sendSubmitEventButton;
      Button sendSubmitEventButton = ViewBindings.findChildViewById(rootView, id);
      if (sendSubmitEventButton == null) {
        break missingId;
      }

      id = R.id.submitEventAbout;
      TextView submitEventAbout = ViewBindings.findChildViewById(rootView, id);
      if (submitEventAbout == null) {
        break missingId;
      }

      id = R.id.submitEventCity;
      AutoCompleteTextView submitEventCity = ViewBindings.findChildViewById(rootView, id);
      if (submitEventCity == null) {
        break missingId;
      }

      id = R.id.submitEventDescription;
      EditText submitEventDescription = ViewBindings.findChildViewById(rootView, id);
      if (submitEventDescription == null) {
        break missingId;
      }

      id = R.id.submitEventEmail;
      EditText submitEventEmail = ViewBindings.findChildViewById(rootView, id);
      if (submitEventEmail == null) {
        break missingId;
      }

      id = R.id.submitEventFormLayout;
      RelativeLayout submitEventFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitEventFormLayout == null) {
        break missingId;
      }

      id = R.id.submitEventFrom;
      EditText submitEventFrom = ViewBindings.findChildViewById(rootView, id);
      if (submitEventFrom == null) {
        break missingId;
      }

      id = R.id.submitEventFullLayout;
      RelativeLayout submitEventFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitEventFullLayout == null) {
        break missingId;
      }

      id = R.id.submitEventName;
      EditText submitEventName = ViewBindings.findChildViewById(rootView, id);
      if (submitEventName == null) {
        break missingId;
      }

      id = R.id.submitEventState;
      AutoCompleteTextView submitEventState = ViewBindings.findChildViewById(rootView, id);
      if (submitEventState == null) {
        break missingId;
      }

      id = R.id.submitEventTo;
      EditText submitEventTo = ViewBindings.findChildViewById(rootView, id);
      if (submitEventTo == null) {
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

      // Reached only when all eighteen lookups found their views; the cast of rootView is the last
      // check before construction.
      return new ActivitySubmitEventBinding((CoordinatorLayout) rootView, ImageViewBack,
          appBarLayout, datePickerLinearLayout, relativeLayoutToolbar, sendSubmitEventButton,
          submitEventAbout, submitEventCity, submitEventDescription, submitEventEmail,
          submitEventFormLayout, submitEventFrom, submitEventFullLayout, submitEventName,
          submitEventState, submitEventTo, textViewToolbarActivityName, textViewToolbarBack,
          toolbar);
    }
    // Turns the numeric id into its full resource name, such as
    // "com.lorvetec:id/toolbar", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Worked case: if submitEventCity is absent, the lookups from ImageViewBack through
    // submitEventAbout succeed, the break leaves id at R.id.submitEventCity, and only that view is
    // named even when later views are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
