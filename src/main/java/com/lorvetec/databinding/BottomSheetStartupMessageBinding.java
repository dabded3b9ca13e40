/*
 * Binds the bottom_sheet_startup_message layout to typed references for its close button, progress
 * bar, title and web view. Both inflate overloads end in bind, which can also be given an already
 * inflated view. bind looks up each required view by ID in a fixed order. It either builds an
 * immutable holder whose public fields are all non-null or throws an exception naming the first ID
 * it could not find.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class BottomSheetStartupMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton startupMessageClose;

  @NonNull
  public final ProgressBar startupMessageProgress;

  @NonNull
  public final TextView startupMessageTitle;

  @NonNull
  public final WebView startupMessageWebView;

  private BottomSheetStartupMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton startupMessageClose, @NonNull ProgressBar startupMessageProgress,
      @NonNull TextView startupMessageTitle, @NonNull WebView startupMessageWebView) {
    this.rootView = rootView;
    this.startupMessageClose = startupMessageClose;
    this.startupMessageProgress = startupMessageProgress;
    this.startupMessageTitle = startupMessageTitle;
    this.startupMessageWebView = startupMessageWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetStartupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetStartupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params, and the root is attached
    // explicitly below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_startup_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetStartupMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it still holds the failing ID. If the
    // title is missing, the message names the title's ID and the web view is never searched for.
    missingId: {
      id = R.id.startupMessageClose;
      ImageButton startupMessageClose = ViewBindings.findChildViewById(rootView, id);
      if (startupMessageClose == null) {
        break missingId;
      }

      id = R.id.startupMessageProgress;
      ProgressBar startupMessageProgress = ViewBindings.findChildViewById(rootView, id);
      if (startupMessageProgress == null) {
        break missingId;
      }

      id = R.id.startupMessageTitle;
      TextView startupMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (startupMessageTitle == null) {
        break missingId;
      }

      id = R.id.startupMessageWebView;
      WebView startupMessageWebView = ViewBindings.findChildViewById(rootView, id);
      if (startupMessageWebView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException instead of the missing-ID error.
      return new BottomSheetStartupMessageBinding((LinearLayout) rootView, startupMessageClose,
          startupMessageProgress, startupMessageTitle, startupMessageWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
