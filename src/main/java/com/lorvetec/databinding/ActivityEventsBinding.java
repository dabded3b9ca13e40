/*
 * Binds the events screen's layout, with its pager, tab strip and submit button, to typed final
 * fields. inflate builds the tree from R.layout.activity_events and can add it to a parent, then
 * delegates to bind, which looks up each required child in a fixed order. Only when all nine are
 * found does bind call the private constructor; the first missing one ends the lookups with a
 * NullPointerException naming its ID.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvetec.R;

/**
 * The root has no public field of its own and is reachable only through getRoot.
 */
public final class ActivityEventsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager eventsPager;

  @NonNull
  public final TabLayout eventsTabLayout;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final Button submitEventButton;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is its only caller, so every field is non-null once a binding exists.
   */
  private ActivityEventsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull ViewPager eventsPager, @NonNull TabLayout eventsTabLayout,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull Button submitEventButton,
      @NonNull TextView textViewToolbarActivityName, @NonNull TextView textViewToolbarBack,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.eventsPager = eventsPager;
    this.eventsTabLayout = eventsTabLayout;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.submitEventButton = submitEventButton;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the returned root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the root's layout parameters; attaching is done by the
    // next step rather than by the inflater.
    View root = inflater.inflate(R.layout.activity_events, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the latest ID tried, so a break out of this block leaves it pointing at the missing
    // view.
    missingId: {
      id = R.id.ImageViewBack;
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.eventsPager;
      // The cast to ViewPager happens on assignment; a view with this ID of another class throws
      // ClassCastException instead of being reported as missing.
      ViewPager eventsPager = ViewBindings.findChildViewById(rootView, id);
      if (eventsPager == null) {
        break missingId;
      }

      id = R.id.eventsTabLayout;
      TabLayout eventsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventsTabLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.submitEventButton;
      Button submitEventButton = ViewBindings.findChildViewById(rootView, id);
      if (submitEventButton == null) {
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

      // The root cast throws ClassCastException if the layout's root is not a CoordinatorLayout;
      // it runs only after all nine lookups pass.
      return new ActivityEventsBinding((CoordinatorLayout) rootView, ImageViewBack, appBarLayout,
          eventsPager, eventsTabLayout, relativeLayoutToolbar, submitEventButton,
          textViewToolbarActivityName, textViewToolbarBack, toolbar);
    }
    // Reports one missing ID, for example "Missing required view with ID:
    // com.lorvetec:id/eventsPager".
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup order decides which ID is named: if both eventsPager and toolbar were absent,
    // eventsPager is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
