/*
 * Wraps the legal layout's view tree, a FrameLayout root with a WebView and a TextView below it,
 * in an object with typed fields. Both inflate overloads build the tree from
 * R.layout.fragment_about_legal and pass it to bind. bind looks up each child by ID and either
 * returns a fully populated binding or throws.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class FragmentAboutLegalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView legalHtml;

  @NonNull
  public final TextView legalText;

  private FragmentAboutLegalBinding(@NonNull FrameLayout rootView, @NonNull WebView legalHtml,
      @NonNull TextView legalText) {
    this.rootView = rootView;
    this.legalHtml = legalHtml;
    this.legalText = legalText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutLegalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent skips attaching, and LayoutInflater then has no container from which to build
    // the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_legal, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutLegalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    missingId: {
      id = R.id.legalHtml;
      WebView legalHtml = ViewBindings.findChildViewById(rootView, id);
      if (legalHtml == null) {
        break missingId;
      }

      id = R.id.legalText;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAboutLegalBinding((FrameLayout) rootView, legalHtml, legalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
