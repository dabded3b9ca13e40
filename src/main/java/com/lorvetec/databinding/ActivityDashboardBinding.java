/*
 * View binding for the dashboard layout. R.layout.activity_dashboard is inflated, or an existing
 * view is passed to bind, which finds sixteen required child views and hands them, with the
 * ConstraintLayout root, to the private constructor. Besides stock widgets, two fields use this
 * app's own view types, VerticalViewPager at dashboardPager and StaticGridView at
 * gridViewDashboardButtons, so the layout must declare those classes at those ids. bind either
 * returns a binding with every field filled or throws an exception naming the first absent view.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;
import com.lorvetec.Views.Custom.StaticGridView;
import com.lorvetec.Views.Custom.VerticalViewPager;

public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so callers can use it as a ConstraintLayout
   * directly.
   */
  private final ConstraintLayout rootView;

  public final ImageButton ImageViewBack;

  public final AppBarLayout appBarLayout;

  public final LinearLayout bottomButtonsRow;

  public final ImageView dashboardBgview;

  public final Button dashboardMenuBtn;

  public final Button dashboardNavigateBtn;

  public final CheckBox dashboardOfflineCheckbox;

  public final RelativeLayout dashboardPage1;

  public final ConstraintLayout dashboardPage2;

  public final VerticalViewPager dashboardPager;

  /**
   * Two RecyclerViews are bound, dashboardRecycler and rvDashboardButtons, from distinct ids, so
   * each adapter must be wired to the intended field.
   */
  public final RecyclerView dashboardRecycler;

  public final StaticGridView gridViewDashboardButtons;

  public final RecyclerView rvDashboardButtons;

  public final TextView textViewTitle;

  public final Toolbar toolbar;

  /**
   * The VideoView is only looked up here; nothing in this class starts or stops playback.
   */
  public final VideoView welcomeVideo;

  private ActivityDashboardBinding(ConstraintLayout rootView,
      ImageButton ImageViewBack, AppBarLayout appBarLayout,
      LinearLayout bottomButtonsRow, ImageView dashboardBgview,
      Button dashboardMenuBtn, Button dashboardNavigateBtn,
      CheckBox dashboardOfflineCheckbox, RelativeLayout dashboardPage1,
      ConstraintLayout dashboardPage2, VerticalViewPager dashboardPager,
      RecyclerView dashboardRecycler, StaticGridView gridViewDashboardButtons,
      RecyclerView rvDashboardButtons, TextView textViewTitle,
      Toolbar toolbar, VideoView welcomeVideo) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.bottomButtonsRow = bottomButtonsRow;
    this.dashboardBgview = dashboardBgview;
    this.dashboardMenuBtn = dashboardMenuBtn;
    this.dashboardNavigateBtn = dashboardNavigateBtn;
    this.dashboardOfflineCheckbox = dashboardOfflineCheckbox;
    this.dashboardPage1 = dashboardPage1;
    this.dashboardPage2 = dashboardPage2;
    this.dashboardPager = dashboardPager;
    this.dashboardRecycler = dashboardRecycler;
    this.gridViewDashboardButtons = gridViewDashboardButtons;
    this.rvDashboardButtons = rvDashboardButtons;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
    this.welcomeVideo = welcomeVideo;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityDashboardBinding inflate(LayoutInflater inflater) {
    // Inflates detached with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static ActivityDashboardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A null parent combined with attachToParent true fails at addView with NullPointerException;
    // inflating with false first lets layout params be generated for the parent's type.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDashboardBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name
    int id;
    // Every break jumps past the constructor call to the throw below, carrying the id of the
    // lookup that failed.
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

      id = R.id.bottomButtonsRow;
      LinearLayout bottomButtonsRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonsRow == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is camelCase; renaming the id in the
      // layout means changing this reference too.
      id = R.id.dashboard_bgview;
      ImageView dashboardBgview = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBgview == null) {
        break missingId;
      }

      id = R.id.dashboardMenuBtn;
      Button dashboardMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardMenuBtn == null) {
        break missingId;
      }

      id = R.id.dashboardNavigateBtn;
      Button dashboardNavigateBtn = ViewBindings.findChildViewById(rootView, id);
      if (dashboardNavigateBtn == null) {
        break missingId;
      }

      id = R.id.dashboardOfflineCheckbox;
      CheckBox dashboardOfflineCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dashboardOfflineCheckbox == null) {
        break missingId;
      }

      id = R.id.dashboard_page1;
      RelativeLayout dashboardPage1 = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPage1 == null) {
        break missingId;
      }

      id = R.id.dashboard_page2;
      ConstraintLayout dashboardPage2 = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPage2 == null) {
        break missingId;
      }

      id = R.id.dashboard_pager;
      // findChildViewById is generic, so the cast to VerticalViewPager happens on assignment. A
      // plain ViewPager at this id would throw ClassCastException rather than break to the
      // missing-view path.
      VerticalViewPager dashboardPager = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPager == null) {
        break missingId;
      }

      id = R.id.dashboard_recycler;
      RecyclerView dashboardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dashboardRecycler == null) {
        break missingId;
      }

      id = R.id.gridViewDashboardButtons;
      // The same rule holds for the grid: the view at this id must be a StaticGridView, or this
      // line throws a cast error.
      StaticGridView gridViewDashboardButtons = ViewBindings.findChildViewById(rootView, id);
      if (gridViewDashboardButtons == null) {
        break missingId;
      }

      id = R.id.rvDashboardButtons;
      RecyclerView rvDashboardButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvDashboardButtons == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.welcomeVideo;
      VideoView welcomeVideo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeVideo == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed.
      return new ActivityDashboardBinding((ConstraintLayout) rootView, ImageViewBack, appBarLayout,
          bottomButtonsRow, dashboardBgview, dashboardMenuBtn, dashboardNavigateBtn,
          dashboardOfflineCheckbox, dashboardPage1, dashboardPage2, dashboardPager,
          dashboardRecycler, gridViewDashboardButtons, rvDashboardButtons, textViewTitle, toolbar,
          welcomeVideo);
    }
    // Example: if welcomeVideo is the only view absent, all fifteen earlier lookups pass, id holds
    // R.id.welcomeVideo, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means inflate and bind never hand back a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
