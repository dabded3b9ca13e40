/*
 * Ties the download-maps layout to typed, final view fields so callers reach each widget without
 * repeated ID lookups. inflate builds the tree from R.layout.activity_download_maps, can add it to
 * a parent, and passes the root to bind. bind looks up every required child in a fixed order and
 * calls the private constructor only when all are present. The first missing one ends the lookups
 * with a NullPointerException naming its ID.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public final class ActivityDownloadMapsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object as the public content field, since
   * bind passes the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * Not found by ID: bind fills it by casting the root itself, so it always equals getRoot().
   */
  @NonNull
  public final CoordinatorLayout content;

  @NonNull
  public final Button downloadMapsButton;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView sizeInfo;

  @NonNull
  public final TextView sizeWarning;

  @NonNull
  public final View spacerView;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topNoticeText;

  @NonNull
  public final Button uninstallMapsButton;

  @NonNull
  public final TextView versionInfo;

  /**
   * Private, so bind is the only way to create a binding; every argument has already been checked
   * non-null there.
   */
  private ActivityDownloadMapsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull Button cancelButton, @NonNull CoordinatorLayout content,
      @NonNull Button downloadMapsButton, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadStatus, @NonNull LinearLayout progressContainer,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull TextView sizeInfo,
      @NonNull TextView sizeWarning, @NonNull View spacerView,
      @NonNull TextView textViewToolbarActivityName, @NonNull TextView textViewToolbarBack,
      @NonNull Toolbar toolbar, @NonNull TextView topNoticeText,
      @NonNull Button uninstallMapsButton, @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.cancelButton = cancelButton;
    this.content = content;
    this.downloadMapsButton = downloadMapsButton;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadStatus = downloadStatus;
    this.progressContainer = progressContainer;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.sizeInfo = sizeInfo;
    this.sizeWarning = sizeWarning;
    this.spacerView = spacerView;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
    this.topNoticeText = topNoticeText;
    this.uninstallMapsButton = uninstallMapsButton;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Satisfies ViewBinding with the narrower CoordinatorLayout type, so callers can use its
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityDownloadMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used by the inflater only to build the root's layout parameters;
    // attachToRoot is false, so adding the root happens in the next step instead.
    View root = inflater.inflate(R.layout.activity_download_maps, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it; the
      // root is added before bind runs, but bind works the same on a detached root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadMapsBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a break it names the view that was not found.
    int id;
    // Every lookup that fails leaves this labelled block early; only the return at its end avoids
    // the exception below.
    missingId: {
      id = R.id.ImageViewBack;
      // findChildViewById searches the root's descendants; the result is cast to the declared type
      // on assignment, so a view with this ID but another class fails with ClassCastException
      // rather than reaching the missing-view path.
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root is used directly instead of a lookup; if the layout's root is not a
      // CoordinatorLayout this cast throws ClassCastException before the remaining views are
      // checked.
      CoordinatorLayout content = (CoordinatorLayout) rootView;

      id = R.id.downloadMapsButton;
      Button downloadMapsButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadMapsButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.sizeInfo;
      TextView sizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (sizeInfo == null) {
        break missingId;
      }

      id = R.id.sizeWarning;
      TextView sizeWarning = ViewBindings.findChildViewById(rootView, id);
      if (sizeWarning == null) {
        break missingId;
      }

      id = R.id.spacerView;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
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

      id = R.id.topNoticeText;
      TextView topNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (topNoticeText == null) {
        break missingId;
      }

      id = R.id.uninstallMapsButton;
      Button uninstallMapsButton = ViewBindings.findChildViewById(rootView, id);
      if (uninstallMapsButton == null) {
        break missingId;
      }

      id = R.id.versionInfo;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      // Reached only when all 17 lookups succeeded; the root is passed twice, once as the private
      // root and once as content.
      return new ActivityDownloadMapsBinding((CoordinatorLayout) rootView, ImageViewBack,
          appBarLayout, cancelButton, content, downloadMapsButton, downloadProgressBar,
          downloadStatus, progressContainer, relativeLayoutToolbar, sizeInfo, sizeWarning, spacerView,
          textViewToolbarActivityName, textViewToolbarBack, toolbar, topNoticeText, uninstallMapsButton,
          versionInfo);
    }
    // Only reached through a break. getResourceName gives the full name, so a missing cancel
    // button reports "Missing required view with ID: com.lorvetec:id/cancelButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported: if both cancelButton and
    // versionInfo were absent, the message would name cancelButton, because the block exits at
    // that check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
