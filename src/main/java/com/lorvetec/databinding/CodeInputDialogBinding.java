/*
 * Binds the code_input_dialog layout, a RelativeLayout root holding an info text and an EditText
 * for the code. inflate never attaches through the inflater; it adds the root to the parent itself
 * when asked and then delegates to bind. bind checks that both views exist before building the
 * holder.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class CodeInputDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView codeEnterInfo;

  @NonNull
  public final EditText codeEnterInput;

  private CodeInputDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView codeEnterInfo, @NonNull EditText codeEnterInput) {
    this.rootView = rootView;
    this.codeEnterInfo = codeEnterInfo;
    this.codeEnterInput = codeEnterInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.code_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeInputDialogBinding bind(@NonNull View rootView) {
    int id;
    // codeEnterInfo is checked before codeEnterInput, so when both are absent the exception names
    // only codeEnterInfo.
    missingId: {
      id = R.id.codeEnterInfo;
      TextView codeEnterInfo = ViewBindings.findChildViewById(rootView, id);
      if (codeEnterInfo == null) {
        break missingId;
      }

      id = R.id.codeEnterInput;
      EditText codeEnterInput = ViewBindings.findChildViewById(rootView, id);
      if (codeEnterInput == null) {
        break missingId;
      }

      return new CodeInputDialogBinding((RelativeLayout) rootView, codeEnterInfo, codeEnterInput);
    }
    // This is reached only by a break, and id then holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
