/*
 * Binds a layout holding a WebView and a toolbar header to typed final fields. inflate builds the
 * tree from R.layout.activity_important, can add it to a parent, and passes the root to bind. bind
 * looks up seven required children in order and calls the private constructor only if all exist;
 * the first missing one raises a NullPointerException naming its ID.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
 * The root is held privately and exposed only through getRoot; each view field is final and set
 * once.
 */
public final class ActivityImportantBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final WebView importantHtml;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, after every argument was found, so no field is null.
   */
  private ActivityImportantBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull WebView importantHtml, @NonNull RelativeLayout relativeLayoutToolbar,
      @NonNull TextView textViewToolbarActivityName, @NonNull TextView textViewToolbarBack,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.importantHtml = importantHtml;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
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
  public static ActivityImportantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lets the inflater build layout parameters for the root; attachment
    // is the next step's job.
    View root = inflater.inflate(R.layout.activity_important, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportantBinding bind(@NonNull View rootView) {
    // Keeps the most recent ID tried, which the code after the block turns into a resource name.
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

      id = R.id.importantHtml;
      // The WebView cast happens on assignment, so a view with this ID of another type throws
      // ClassCastException instead of the missing-view error.
      WebView importantHtml = ViewBindings.findChildViewById(rootView, id);
      if (importantHtml == null) {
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

      // All seven lookups passed; the root cast throws ClassCastException if the layout's root is
      // not a CoordinatorLayout.
      return new ActivityImportantBinding((CoordinatorLayout) rootView, ImageViewBack, appBarLayout,
          importantHtml, relativeLayoutToolbar, textViewToolbarActivityName, textViewToolbarBack,
          toolbar);
    }
    // For example, a missing web view reports "Missing required view with ID:
    // com.lorvetec:id/importantHtml".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
