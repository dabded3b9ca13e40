/*
 * Binds the layout R.layout.activity_youtube, a ConstraintLayout root holding a single required
 * WebView. inflate builds the tree and passes it to bind. bind looks up that WebView and throws a
 * NullPointerException naming its id if it is absent.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class ActivityYoutubeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final WebView youtubeWebview;

  private ActivityYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull WebView youtubeWebview) {
    this.rootView = rootView;
    this.content = content;
    this.youtubeWebview = youtubeWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; inflation itself never attaches, so the layout's
   * own root reaches bind.
   */
  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubeBinding bind(@NonNull View rootView) {
    // The root view itself is the "content" layout.
    ConstraintLayout content = (ConstraintLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when the WebView is present.
    int id;
    missingId: {
      id = R.id.youtube_webview;
      // The only required view; if it is absent, id stays at R.id.youtube_webview and names it in
      // the exception below.
      WebView youtubeWebview = ViewBindings.findChildViewById(rootView, id);
      if (youtubeWebview == null) {
        break missingId;
      }

      return new ActivityYoutubeBinding((ConstraintLayout) rootView, content, youtubeWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
