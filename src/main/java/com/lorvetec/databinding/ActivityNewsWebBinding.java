/*
 * Holds four views of the activity_news_web layout in public final fields: a WebView, a TextView,
 * a Toolbar and a ProgressBar. The inflate overloads build the layout and pass its root to bind.
 * bind looks the ids up one after another and returns a binding only if all four are found.
 * Otherwise it throws with the resource name of the first id missing.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class ActivityNewsWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView newsWebView;

  @NonNull
  public final TextView noConnectionView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar webProgress;

  /**
   * Private, so an instance exists only after bind has found all four views.
   */
  private ActivityNewsWebBinding(@NonNull LinearLayout rootView, @NonNull WebView newsWebView,
      @NonNull TextView noConnectionView, @NonNull Toolbar toolbar,
      @NonNull ProgressBar webProgress) {
    this.rootView = rootView;
    this.newsWebView = newsWebView;
    this.noConnectionView = noConnectionView;
    this.toolbar = toolbar;
    this.webProgress = webProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout params and returns the new
    // root rather than parent itself.
    View root = inflater.inflate(R.layout.activity_news_web, parent, false);
    // True needs a non-null parent, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsWebBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout id is web_progress while the field is webProgress, so this line must use the
      // layout's id name.
      id = R.id.web_progress;
      ProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityNewsWebBinding((LinearLayout) rootView, newsWebView, noConnectionView,
          toolbar, webProgress);
    }
    // id holds the lookup that broke out; with the toolbar missing, for instance, the message
    // names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
