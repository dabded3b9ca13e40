/*
 * Binds the form_element_header layout, a LinearLayout root with a single AppCompat title text.
 * inflate creates the root and optionally attaches it, then bind checks that the title exists and
 * wraps both views.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class FormElementHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This uses the same formElementTitle ID as FormElementBinding. Each binding searches only
   * beneath its own root, so the two never pick up each other's view.
   */
  @NonNull
  public final AppCompatTextView formElementTitle;

  private FormElementHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView formElementTitle) {
    this.rootView = rootView;
    this.formElementTitle = formElementTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormElementHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormElementHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_element_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormElementHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.formElementTitle;
      AppCompatTextView formElementTitle = ViewBindings.findChildViewById(rootView, id);
      if (formElementTitle == null) {
        break missingId;
      }

      return new FormElementHeaderBinding((LinearLayout) rootView, formElementTitle);
    }
    // Only one lookup comes before this point, so a failure here always names formElementTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
