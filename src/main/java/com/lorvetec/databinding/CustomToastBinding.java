/*
 * Binds the custom_toast layout, whose LinearLayout root must contain a ProgressBar with ID
 * toast_progress. Both inflate overloads funnel into bind, which throws if that one view is
 * absent.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class CustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar toastProgress;

  private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar toastProgress) {
    this.rootView = rootView;
    this.toastProgress = toastProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when a parent is given, so the parent only supplies layout params
    // unless attachToParent adds the root below.
    View root = inflater.inflate(R.layout.custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toast_progress;
      ProgressBar toastProgress = ViewBindings.findChildViewById(rootView, id);
      if (toastProgress == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a layout with any other root type fails with
      // ClassCastException rather than the missing-ID error.
      return new CustomToastBinding((LinearLayout) rootView, toastProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
