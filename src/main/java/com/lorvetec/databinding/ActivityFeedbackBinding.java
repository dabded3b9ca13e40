/*
 * Binds the feedback form's layout, including its name, email, subject and description inputs, to
 * typed final fields. inflate builds the tree from R.layout.activity_feedback, may add it to a
 * parent, and passes the root to bind. bind looks up the fourteen required children in a fixed
 * order, throwing a NullPointerException with the first missing ID, and only then calls the
 * private constructor. Callers read form text through the EditText fields; the binding keeps no
 * state beyond these references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

/**
 * Each field is final and set once, so a binding stays tied to the tree bind received; a new tree
 * needs a new bind call.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView feedbackAbout;

  @NonNull
  public final EditText feedbackDescription;

  @NonNull
  public final EditText feedbackEmail;

  @NonNull
  public final EditText feedbackSubject;

  @NonNull
  public final EditText feedbackYourName;

  @NonNull
  public final RelativeLayout progressContext;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final Button sendFeedbackButton;

  @NonNull
  public final RelativeLayout submitEventFullLayout;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after each argument has been found, so no field is null.
   */
  private ActivityFeedbackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView feedbackAbout, @NonNull EditText feedbackDescription,
      @NonNull EditText feedbackEmail, @NonNull EditText feedbackSubject,
      @NonNull EditText feedbackYourName, @NonNull RelativeLayout progressContext,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull Button sendFeedbackButton,
      @NonNull RelativeLayout submitEventFullLayout, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.feedbackAbout = feedbackAbout;
    this.feedbackDescription = feedbackDescription;
    this.feedbackEmail = feedbackEmail;
    this.feedbackSubject = feedbackSubject;
    this.feedbackYourName = feedbackYourName;
    this.progressContext = progressContext;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.sendFeedbackButton = sendFeedbackButton;
    this.submitEventFullLayout = submitEventFullLayout;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used by the inflater for the root's layout parameters only, since
    // attachToRoot is false here.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; adding happens before bind, which
      // works the same on an attached or detached root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Holds the latest ID looked up so the message after the block can name the view that was
    // missing.
    int id;
    // A failed lookup breaks out of this labelled block; the success path returns inside it and
    // never reaches the exception.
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

      id = R.id.feedbackAbout;
      TextView feedbackAbout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAbout == null) {
        break missingId;
      }

      id = R.id.feedbackDescription;
      // The four EditText lookups cast on assignment, so a matching ID on a view of another type
      // throws ClassCastException rather than the missing-view error.
      EditText feedbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDescription == null) {
        break missingId;
      }

      id = R.id.feedbackEmail;
      EditText feedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmail == null) {
        break missingId;
      }

      id = R.id.feedbackSubject;
      EditText feedbackSubject = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSubject == null) {
        break missingId;
      }

      id = R.id.feedbackYourName;
      EditText feedbackYourName = ViewBindings.findChildViewById(rootView, id);
      if (feedbackYourName == null) {
        break missingId;
      }

      // The layout ID is progress_context while the field is progressContext; renaming the ID in
      // the layout requires changing this line.
      id = R.id.progress_context;
      RelativeLayout progressContext = ViewBindings.findChildViewById(rootView, id);
      if (progressContext == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.sendFeedbackButton;
      Button sendFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedbackButton == null) {
        break missingId;
      }

      id = R.id.submitEventFullLayout;
      RelativeLayout submitEventFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitEventFullLayout == null) {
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

      // All fourteen lookups passed; casting the root throws ClassCastException if the layout's
      // root is not a CoordinatorLayout.
      return new ActivityFeedbackBinding((CoordinatorLayout) rootView, ImageViewBack, appBarLayout,
          feedbackAbout, feedbackDescription, feedbackEmail, feedbackSubject, feedbackYourName,
          progressContext, relativeLayoutToolbar, sendFeedbackButton, submitEventFullLayout,
          textViewToolbarActivityName, textViewToolbarBack, toolbar);
    }
    // Builds the message from the resource name, for example "Missing required view with ID:
    // com.lorvetec:id/progress_context".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first gap in lookup order is named: with both feedbackEmail and toolbar absent, the
    // message names feedbackEmail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
