/*
 * View binding for the about screen layout. It inflates R.layout.activity_about, looks up eight
 * required child views by id and keeps them in public final fields next to the CoordinatorLayout
 * root. Both inflate overloads end in bind, which either returns a complete binding or throws an
 * exception naming the first view it could not find, so a binding never holds a null field.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lorvetec.R;

public final class ActivityAboutBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageButton ImageViewBack;

  public final AppBarLayout appBarLayout;

  public final RelativeLayout relativeLayoutToolbar;

  public final TabLayout tabs;

  public final TextView textViewToolbarActivityName;

  public final TextView textViewToolbarBack;

  public final Toolbar toolbar;

  public final ViewPager viewPager;

  private ActivityAboutBinding(CoordinatorLayout rootView,
      ImageButton ImageViewBack, AppBarLayout appBarLayout,
      RelativeLayout relativeLayoutToolbar, TabLayout tabs,
      TextView textViewToolbarActivityName, TextView textViewToolbarBack,
      Toolbar toolbar, ViewPager viewPager) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.tabs = tabs;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  public static ActivityAboutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the parent's type
    // without attaching. Attaching happens below, so a null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAboutBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name
    int id;
    // Any break leaves this block with id still set to the lookup that failed, skipping the return
    // and reaching the throw.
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

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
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

      // Lookups run in a fixed order, so only the first missing view is reported even if several
      // are absent.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; another root type would fail
      // here with ClassCastException.
      return new ActivityAboutBinding((CoordinatorLayout) rootView, ImageViewBack, appBarLayout,
          relativeLayoutToolbar, tabs, textViewToolbarActivityName, textViewToolbarBack, toolbar,
          viewPager);
    }
    // getResourceName yields the full package:type/entry name. For example, if tabs is absent, id
    // still holds R.id.tabs and the message ends with that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
