/*
 * Holds the views of the layout R.layout.activity_travel_report_offline, a form made of text
 * fields, a note, a button and a toolbar, as final typed fields. inflate creates the view tree
 * from the layout and passes its root to bind. bind finds each required id under that root one by
 * one and stops at the first that is absent. It then throws a NullPointerException naming that id,
 * and otherwise builds the binding around the root cast to CoordinatorLayout.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivityTravelReportOfflineBinding implements ViewBinding {
  /**
   * The root, reachable only through getRoot and typed as the CoordinatorLayout bind casts it to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is final and set only in the constructor, after bind has checked that each
   * of the views was found, so none is null.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final RelativeLayout submitEventFullLayout;

  @NonNull
  public final Button submitTravelReportButtonOffline;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView travelReportAbout;

  @NonNull
  public final EditText travelReportDescribeOffline;

  @NonNull
  public final EditText travelReportEmailOffline;

  @NonNull
  public final EditText travelReportLocationOffline;

  @NonNull
  public final EditText travelReportNameOffline;

  @NonNull
  public final TextView travelReportOfflineNote;

  @NonNull
  public final EditText travelReportSubjectOffline;

  /**
   * Private; bind is the only caller, after its lookups succeeded, and the constructor just copies
   * each argument into its field.
   */
  private ActivityTravelReportOfflineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull RelativeLayout relativeLayoutToolbar, @NonNull RelativeLayout submitEventFullLayout,
      @NonNull Button submitTravelReportButtonOffline, @NonNull TextView textViewToolbarActivityName,
      @NonNull TextView textViewToolbarBack, @NonNull Toolbar toolbar,
      @NonNull TextView travelReportAbout, @NonNull EditText travelReportDescribeOffline,
      @NonNull EditText travelReportEmailOffline, @NonNull EditText travelReportLocationOffline,
      @NonNull EditText travelReportNameOffline, @NonNull TextView travelReportOfflineNote,
      @NonNull EditText travelReportSubjectOffline) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.submitEventFullLayout = submitEventFullLayout;
    this.submitTravelReportButtonOffline = submitTravelReportButtonOffline;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
    this.travelReportAbout = travelReportAbout;
    this.travelReportDescribeOffline = travelReportDescribeOffline;
    this.travelReportEmailOffline = travelReportEmailOffline;
    this.travelReportLocationOffline = travelReportLocationOffline;
    this.travelReportNameOffline = travelReportNameOffline;
    this.travelReportOfflineNote = travelReportOfflineNote;
    this.travelReportSubjectOffline = travelReportSubjectOffline;
  }

  /**
   * Gives back the root view passed to bind, narrowed to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and false, so the root comes back
   * unattached.
   */
  @NonNull
  public static ActivityTravelReportOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true and a null parent fails at addView; otherwise parent may
   * be null.
   */
  @NonNull
  public static ActivityTravelReportOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the new root itself, which bind
    // needs; parent still shapes that root's layout params.
    View root = inflater.inflate(R.layout.activity_travel_report_offline, parent, false);
    // The root joins parent before bind, so it stays in parent even if bind later throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root holding all fifteen required ids; the cast to CoordinatorLayout happens only
   * after the lookups, so a wrong root type fails with ClassCastException there.
   */
  @NonNull
  public static ActivityTravelReportOfflineBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.ImageViewBack;
      // A null result means no view below rootView has the id; a view of a different type under it
      // throws ClassCastException on this assignment instead.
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

      id = R.id.submitEventFullLayout;
      RelativeLayout submitEventFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (submitEventFullLayout == null) {
        break missingId;
      }

      id = R.id.submitTravelReportButtonOffline;
      Button submitTravelReportButtonOffline = ViewBindings.findChildViewById(rootView, id);
      if (submitTravelReportButtonOffline == null) {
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

      id = R.id.travelReportAbout;
      TextView travelReportAbout = ViewBindings.findChildViewById(rootView, id);
      if (travelReportAbout == null) {
        break missingId;
      }

      id = R.id.travelReportDescribeOffline;
      EditText travelReportDescribeOffline = ViewBindings.findChildViewById(rootView, id);
      if (travelReportDescribeOffline == null) {
        break missingId;
      }

      id = R.id.travelReportEmailOffline;
      EditText travelReportEmailOffline = ViewBindings.findChildViewById(rootView, id);
      if (travelReportEmailOffline == null) {
        break missingId;
      }

      id = R.id.travelReportLocationOffline;
      EditText travelReportLocationOffline = ViewBindings.findChildViewById(rootView, id);
      if (travelReportLocationOffline == null) {
        break missingId;
      }

      id = R.id.travelReportNameOffline;
      EditText travelReportNameOffline = ViewBindings.findChildViewById(rootView, id);
      if (travelReportNameOffline == null) {
        break missingId;
      }

      id = R.id.travelReportOfflineNote;
      TextView travelReportOfflineNote = ViewBindings.findChildViewById(rootView, id);
      if (travelReportOfflineNote == null) {
        break missingId;
      }

      id = R.id.travelReportSubjectOffline;
      EditText travelReportSubjectOffline = ViewBindings.findChildViewById(rootView, id);
      if (travelReportSubjectOffline == null) {
        break missingId;
      }

      // Runs only once all fifteen lookups have returned views.
      return new ActivityTravelReportOfflineBinding((CoordinatorLayout) rootView, ImageViewBack,
          appBarLayout, relativeLayoutToolbar, submitEventFullLayout, submitTravelReportButtonOffline,
          textViewToolbarActivityName, textViewToolbarBack, toolbar, travelReportAbout,
          travelReportDescribeOffline, travelReportEmailOffline, travelReportLocationOffline,
          travelReportNameOffline, travelReportOfflineNote, travelReportSubjectOffline);
    }
    // Reports the name of the view that failed, for example "com.lorvetec:id/toolbar",
    // rather than its bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // If travelReportLocationOffline is missing, the eleven lookups before it succeed, id is left
    // at R.id.travelReportLocationOffline, and the two later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
