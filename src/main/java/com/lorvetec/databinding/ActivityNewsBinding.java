/*
 * Holds the views of the activity_news layout in public final fields, so callers reach each child
 * without their own lookups. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up nine child ids in a fixed order and creates an instance only when every lookup
 * finds a view. Otherwise it throws, naming the first id it could not find. getRoot returns the
 * same CoordinatorLayout that bind was given.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivityNewsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is assigned once, from a lookup in bind that succeeded, so none is null
   * in a constructed binding.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView newsRecyclerView;

  @NonNull
  public final WebView newsWebView;

  @NonNull
  public final TextView noConnectionView;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after all nine lookups have returned views.
   */
  private ActivityNewsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView newsRecyclerView, @NonNull WebView newsWebView,
      @NonNull TextView noConnectionView, @NonNull RelativeLayout relativeLayoutToolbar,
      @NonNull TextView textViewToolbarActivityName, @NonNull TextView textViewToolbarBack,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.newsRecyclerView = newsRecyclerView;
    this.newsWebView = newsWebView;
    this.noConnectionView = noConnectionView;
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
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent supply layout params while inflate still returns the
    // new root, not parent. That root is what bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, so only the first missing view is reported. For example, if
   * both appBarLayout and toolbar are absent, the message names appBarLayout.
   */
  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.ImageViewBack;
      // findChildViewById casts its result to the variable's type, so a view with this id that is
      // not an ImageButton throws ClassCastException at this assignment.
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.newsRecyclerView;
      RecyclerView newsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      id = R.id.newsWebView;
      WebView newsWebView = ViewBindings.findChildViewById(rootView, id);
      if (newsWebView == null) {
        break missingId;
      }

      id = R.id.noConnectionView;
      TextView noConnectionView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionView == null) {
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

      // The cast runs only after all lookups pass; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      return new ActivityNewsBinding((CoordinatorLayout) rootView, ImageViewBack, appBarLayout,
          newsRecyclerView, newsWebView, noConnectionView, relativeLayoutToolbar,
          textViewToolbarActivityName, textViewToolbarBack, toolbar);
    }
    // Reached only through a break, when id still holds the failing lookup's id. getResourceName
    // turns it into a full resource name for the message, such as one ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
