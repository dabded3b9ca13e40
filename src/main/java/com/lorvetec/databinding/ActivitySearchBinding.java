package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

/**
 * View binding for activity_search: the views SearchActivity uses. The map view is found by
 * id, not here.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton btnSnapMap;

  @NonNull
  public final Button buttonSettings;

  @NonNull
  public final ToggleButton eastboundButton;

  @NonNull
  public final EditText editTextDestination;

  @NonNull
  public final EditText editTextStart;

  @NonNull
  public final TextView gpsInfoTextView;

  @NonNull
  public final ImageButton imageButtonSearchClose;

  @NonNull
  public final ImageView imageViewBackground;

  @NonNull
  public final ImageView imageViewSettingsArrow;

  @NonNull
  public final ImageView imageViewSettingsArrowClose;

  @NonNull
  public final FrameLayout pageMap;

  @NonNull
  public final FrameLayout pageResults;

  @NonNull
  public final TextView placeholderStart;

  @NonNull
  public final FrameLayout poiDetailFragment;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayoutCollapsed;

  @NonNull
  public final RelativeLayout relativeLayoutExpanded;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton btnSnapMap,
      @NonNull Button buttonSettings, @NonNull ToggleButton eastboundButton,
      @NonNull EditText editTextDestination, @NonNull EditText editTextStart,
      @NonNull TextView gpsInfoTextView, @NonNull ImageButton imageButtonSearchClose,
      @NonNull ImageView imageViewBackground, @NonNull ImageView imageViewSettingsArrow,
      @NonNull ImageView imageViewSettingsArrowClose, @NonNull FrameLayout pageMap,
      @NonNull FrameLayout pageResults, @NonNull TextView placeholderStart,
      @NonNull FrameLayout poiDetailFragment, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayoutCollapsed,
      @NonNull RelativeLayout relativeLayoutExpanded, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnSnapMap = btnSnapMap;
    this.buttonSettings = buttonSettings;
    this.eastboundButton = eastboundButton;
    this.editTextDestination = editTextDestination;
    this.editTextStart = editTextStart;
    this.gpsInfoTextView = gpsInfoTextView;
    this.imageButtonSearchClose = imageButtonSearchClose;
    this.imageViewBackground = imageViewBackground;
    this.imageViewSettingsArrow = imageViewSettingsArrow;
    this.imageViewSettingsArrowClose = imageViewSettingsArrowClose;
    this.pageMap = pageMap;
    this.pageResults = pageResults;
    this.placeholderStart = placeholderStart;
    this.poiDetailFragment = poiDetailFragment;
    this.recyclerView = recyclerView;
    this.relativeLayoutCollapsed = relativeLayoutCollapsed;
    this.relativeLayoutExpanded = relativeLayoutExpanded;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnSnapMap;
      ImageButton btnSnapMap = ViewBindings.findChildViewById(rootView, id);
      if (btnSnapMap == null) {
        break missingId;
      }

      id = R.id.buttonSettings;
      Button buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.eastboundButton;
      ToggleButton eastboundButton = ViewBindings.findChildViewById(rootView, id);
      if (eastboundButton == null) {
        break missingId;
      }

      id = R.id.editTextDestination;
      EditText editTextDestination = ViewBindings.findChildViewById(rootView, id);
      if (editTextDestination == null) {
        break missingId;
      }

      id = R.id.editTextStart;
      EditText editTextStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextStart == null) {
        break missingId;
      }

      id = R.id.gpsInfoTextView;
      TextView gpsInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (gpsInfoTextView == null) {
        break missingId;
      }

      id = R.id.imageButtonSearchClose;
      ImageButton imageButtonSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSearchClose == null) {
        break missingId;
      }

      id = R.id.imageViewBackground;
      ImageView imageViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.imageViewSettingsArrow;
      ImageView imageViewSettingsArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSettingsArrow == null) {
        break missingId;
      }

      id = R.id.imageViewSettingsArrowClose;
      ImageView imageViewSettingsArrowClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSettingsArrowClose == null) {
        break missingId;
      }

      id = R.id.pageMap;
      FrameLayout pageMap = ViewBindings.findChildViewById(rootView, id);
      if (pageMap == null) {
        break missingId;
      }

      id = R.id.pageResults;
      FrameLayout pageResults = ViewBindings.findChildViewById(rootView, id);
      if (pageResults == null) {
        break missingId;
      }

      id = R.id.placeholderStart;
      TextView placeholderStart = ViewBindings.findChildViewById(rootView, id);
      if (placeholderStart == null) {
        break missingId;
      }

      id = R.id.poiDetailFragment;
      FrameLayout poiDetailFragment = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailFragment == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutCollapsed;
      RelativeLayout relativeLayoutCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutCollapsed == null) {
        break missingId;
      }

      id = R.id.relativeLayoutExpanded;
      RelativeLayout relativeLayoutExpanded = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutExpanded == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySearchBinding((CoordinatorLayout) rootView, appBarLayout, btnSnapMap,
          buttonSettings, eastboundButton, editTextDestination, editTextStart, gpsInfoTextView,
          imageButtonSearchClose, imageViewBackground, imageViewSettingsArrow,
          imageViewSettingsArrowClose, pageMap, pageResults, placeholderStart, poiDetailFragment,
          recyclerView, relativeLayoutCollapsed, relativeLayoutExpanded, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
