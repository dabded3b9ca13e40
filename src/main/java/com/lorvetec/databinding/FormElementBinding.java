/*
 * Binds the form_element layout, a LinearLayout row with an arrow image, an AppCompat title text
 * and an AppCompat editable value. Both inflate overloads end in bind, which also accepts an
 * existing view. bind finds the three children by ID in order and either returns a holder with all
 * of them set or throws naming the first missing ID.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class FormElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView formElementArrow;

  @NonNull
  public final AppCompatTextView formElementTitle;

  @NonNull
  public final AppCompatEditText formElementValue;

  private FormElementBinding(@NonNull LinearLayout rootView, @NonNull ImageView formElementArrow,
      @NonNull AppCompatTextView formElementTitle, @NonNull AppCompatEditText formElementValue) {
    this.rootView = rootView;
    this.formElementArrow = formElementArrow;
    this.formElementTitle = formElementTitle;
    this.formElementValue = formElementValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormElementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.formElementArrow;
      ImageView formElementArrow = ViewBindings.findChildViewById(rootView, id);
      if (formElementArrow == null) {
        break missingId;
      }

      id = R.id.formElementTitle;
      AppCompatTextView formElementTitle = ViewBindings.findChildViewById(rootView, id);
      if (formElementTitle == null) {
        break missingId;
      }

      id = R.id.formElementValue;
      // A view with this ID that is not an AppCompatEditText or a subclass fails with
      // ClassCastException at this assignment, not with the missing-ID error.
      AppCompatEditText formElementValue = ViewBindings.findChildViewById(rootView, id);
      if (formElementValue == null) {
        break missingId;
      }

      return new FormElementBinding((LinearLayout) rootView, formElementArrow, formElementTitle,
          formElementValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
