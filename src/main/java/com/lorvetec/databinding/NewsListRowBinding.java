/*
 * Binds the news row layout and exposes eight required children below a RelativeLayout root: a
 * category FlexboxLayout, date text views, a thumbnail and a nested RelativeLayout among them.
 * Callers either inflate a fresh row or pass an existing root straight to bind. Both paths share
 * the same lookup, which checks the children in a fixed order and throws a NullPointerException
 * naming the first absent id. Each field is final, so a binding keeps pointing at the views it was
 * built with.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.lorvetec.R;

public final class NewsListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlexboxLayout categoryWrapper;

  @NonNull
  public final ImageView newsArrow;

  @NonNull
  public final TextView newsDayView;

  @NonNull
  public final TextView newsMonthView;

  @NonNull
  public final RelativeLayout newsRelativeLayout;

  @NonNull
  public final ImageView newsThumbnailImage;

  @NonNull
  public final TextView newsViewTitle;

  @NonNull
  public final TextView newsViewURL;

  private NewsListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout categoryWrapper, @NonNull ImageView newsArrow,
      @NonNull TextView newsDayView, @NonNull TextView newsMonthView,
      @NonNull RelativeLayout newsRelativeLayout, @NonNull ImageView newsThumbnailImage,
      @NonNull TextView newsViewTitle, @NonNull TextView newsViewURL) {
    this.rootView = rootView;
    this.categoryWrapper = categoryWrapper;
    this.newsArrow = newsArrow;
    this.newsDayView = newsDayView;
    this.newsMonthView = newsMonthView;
    this.newsRelativeLayout = newsRelativeLayout;
    this.newsThumbnailImage = newsThumbnailImage;
    this.newsViewTitle = newsViewTitle;
    this.newsViewURL = newsViewURL;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row; use the three-argument form with a parent when the row's layout
    // params must match a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root; a non-null parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.news_list_row, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsListRowBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.categoryWrapper;
      // The order of these checks decides which id the exception reports: a row missing both
      // newsDayView and newsViewURL reports newsDayView.
      FlexboxLayout categoryWrapper = ViewBindings.findChildViewById(rootView, id);
      if (categoryWrapper == null) {
        break missingId;
      }

      id = R.id.newsArrow;
      ImageView newsArrow = ViewBindings.findChildViewById(rootView, id);
      if (newsArrow == null) {
        break missingId;
      }

      id = R.id.newsDayView;
      TextView newsDayView = ViewBindings.findChildViewById(rootView, id);
      if (newsDayView == null) {
        break missingId;
      }

      id = R.id.newsMonthView;
      TextView newsMonthView = ViewBindings.findChildViewById(rootView, id);
      if (newsMonthView == null) {
        break missingId;
      }

      id = R.id.newsRelativeLayout;
      // Found among the root's descendants, so this must be a nested view and not the root itself.
      RelativeLayout newsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsRelativeLayout == null) {
        break missingId;
      }

      id = R.id.newsThumbnailImage;
      ImageView newsThumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (newsThumbnailImage == null) {
        break missingId;
      }

      id = R.id.newsViewTitle;
      TextView newsViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsViewTitle == null) {
        break missingId;
      }

      id = R.id.newsViewURL;
      TextView newsViewURL = ViewBindings.findChildViewById(rootView, id);
      if (newsViewURL == null) {
        break missingId;
      }

      // Only reached once all eight lookups succeed; the cast needs a RelativeLayout root.
      return new NewsListRowBinding((RelativeLayout) rootView, categoryWrapper, newsArrow,
          newsDayView, newsMonthView, newsRelativeLayout, newsThumbnailImage, newsViewTitle,
          newsViewURL);
    }
    // Resolves the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
