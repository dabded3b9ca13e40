/*
 * Holds eleven views of the activity_pick_route layout in public final fields. These include two
 * RadioButtons, a CheckBox, a ListView and a SegmentedGroup from the info.hoang8f library. The
 * inflate overloads build the layout under an optional parent and pass its root to bind. bind
 * checks each id in turn and constructs the binding only when every view is present. When one is
 * absent, bind throws a NullPointerException carrying that id's resource name. getRoot returns the
 * ConstraintLayout that bind received.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityPickRouteBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to ConstraintLayout when building the
   * instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor and, because bind stops on the first missing
   * view, is never null once an instance exists.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RadioButton carButton;

  /**
   * Declared as CheckBox. findChildViewById casts to the variable's type, so if the layout puts
   * this id on another widget type, bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox imageButtonFavourite;

  @NonNull
  public final ListView listViewOptions;

  /**
   * SegmentedGroup comes from the info.hoang8f library; the field name is derived from the layout
   * id moto_rv.
   */
  @NonNull
  public final SegmentedGroup motoRv;

  @NonNull
  public final RadioButton rvButton;

  @NonNull
  public final TextView textViewPickTitle;

  @NonNull
  public final TextView textViewTitleFrom;

  @NonNull
  public final TextView textViewTitleTo;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way in is bind after all eleven lookups have succeeded.
   */
  private ActivityPickRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull RadioButton carButton, @NonNull CheckBox imageButtonFavourite,
      @NonNull ListView listViewOptions, @NonNull SegmentedGroup motoRv,
      @NonNull RadioButton rvButton, @NonNull TextView textViewPickTitle,
      @NonNull TextView textViewTitleFrom, @NonNull TextView textViewTitleTo,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.carButton = carButton;
    this.imageButtonFavourite = imageButtonFavourite;
    this.listViewOptions = listViewOptions;
    this.motoRv = motoRv;
    this.rvButton = rvButton;
    this.textViewPickTitle = textViewPickTitle;
    this.textViewTitleFrom = textViewTitleFrom;
    this.textViewTitleTo = textViewTitleTo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent's layout params but returns the root itself,
    // which bind needs.
    View root = inflater.inflate(R.layout.activity_pick_route, parent, false);
    // A true attachToParent with a null parent makes addView fail, so true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order of the statements below. If, say, carButton and toolbar are both
   * absent, only carButton's id reaches the message.
   */
  @NonNull
  public static ActivityPickRouteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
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

      id = R.id.carButton;
      RadioButton carButton = ViewBindings.findChildViewById(rootView, id);
      if (carButton == null) {
        break missingId;
      }

      id = R.id.imageButtonFavourite;
      CheckBox imageButtonFavourite = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFavourite == null) {
        break missingId;
      }

      id = R.id.listViewOptions;
      ListView listViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (listViewOptions == null) {
        break missingId;
      }

      // The layout id is moto_rv while the field is motoRv; this lookup must use the id spelling.
      id = R.id.moto_rv;
      SegmentedGroup motoRv = ViewBindings.findChildViewById(rootView, id);
      if (motoRv == null) {
        break missingId;
      }

      id = R.id.rvButton;
      RadioButton rvButton = ViewBindings.findChildViewById(rootView, id);
      if (rvButton == null) {
        break missingId;
      }

      id = R.id.textViewPickTitle;
      TextView textViewPickTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPickTitle == null) {
        break missingId;
      }

      id = R.id.textViewTitleFrom;
      TextView textViewTitleFrom = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleFrom == null) {
        break missingId;
      }

      id = R.id.textViewTitleTo;
      TextView textViewTitleTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleTo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup passes; another root type throws
      // ClassCastException here.
      return new ActivityPickRouteBinding((ConstraintLayout) rootView, ImageViewBack, appBarLayout,
          carButton, imageButtonFavourite, listViewOptions, motoRv, rvButton, textViewPickTitle,
          textViewTitleFrom, textViewTitleTo, toolbar);
    }
    // Reached only through a break. getResourceName expands the failing id into its full resource
    // name, for example one ending in id/listViewOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
