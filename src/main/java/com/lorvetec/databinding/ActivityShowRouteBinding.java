/*
 * Holds typed references to the 25 views of the activity_show_route layout under its
 * ConstraintLayout root, so callers reach them as fields instead of repeated id lookups. Both
 * inflate overloads end in bind. bind looks up every view by id in a fixed order and then either
 * builds the binding through the private constructor or throws naming the first missing id. All
 * fields are final and set once, so a binding stays tied to the view tree it was bound to. Binding
 * a new tree means calling bind or inflate again.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.here.sdk.mapview.MapView;
import com.lorvetec.R;

public final class ActivityShowRouteBinding implements ViewBinding {
  /**
   * The layout's top view, cast to ConstraintLayout in bind; kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is non-null once bind returns, because bind throws before construction
   * if any lookup fails. Field names follow the view ids with underscores dropped and the next
   * letter capitalised, e.g. id alt_textViewArrivalTime becomes altTextViewArrivalTime.
   */
  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final TextView altTextViewArrivalTime;

  @NonNull
  public final TextView altTextViewDistance;

  @NonNull
  public final TextView altTextViewDuration;

  @NonNull
  public final TextView altTextViewRouteDesc;

  @NonNull
  public final TextView altTextViewRouteType;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton imageButton;

  /**
   * Declared as CheckBox, so the view with id imageButtonFavourite must be a CheckBox or a
   * subclass in the layout; any other type fails with ClassCastException at the assignment in
   * bind.
   */
  @NonNull
  public final CheckBox imageButtonFavourite;

  @NonNull
  public final LinearLayout llInfos;

  /**
   * A HERE SDK MapView, found like the other views; this binding only holds the reference and does
   * no map setup.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout relativeLayoutInfo;

  @NonNull
  public final RelativeLayout relativeLayoutInfoAlternative;

  @NonNull
  public final RelativeLayout relativeLayoutStart;

  @NonNull
  public final TextView showRouteInfo;

  @NonNull
  public final RelativeLayout showRoutePreload;

  @NonNull
  public final Button showRoutePreloadBtn;

  @NonNull
  public final TextView textViewArrivalTime;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewRouteDesc;

  @NonNull
  public final TextView textViewRouteType;

  @NonNull
  public final TextView textViewTitleFrom;

  @NonNull
  public final TextView textViewTitleTo;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind; it copies each argument into its field with no
   * checks, relying on bind having already rejected nulls.
   */
  private ActivityShowRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull TextView altTextViewArrivalTime,
      @NonNull TextView altTextViewDistance, @NonNull TextView altTextViewDuration,
      @NonNull TextView altTextViewRouteDesc, @NonNull TextView altTextViewRouteType,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton imageButton,
      @NonNull CheckBox imageButtonFavourite, @NonNull LinearLayout llInfos,
      @NonNull MapView mapView, @NonNull RelativeLayout relativeLayoutInfo,
      @NonNull RelativeLayout relativeLayoutInfoAlternative,
      @NonNull RelativeLayout relativeLayoutStart, @NonNull TextView showRouteInfo,
      @NonNull RelativeLayout showRoutePreload, @NonNull Button showRoutePreloadBtn,
      @NonNull TextView textViewArrivalTime, @NonNull TextView textViewDistance,
      @NonNull TextView textViewDuration, @NonNull TextView textViewRouteDesc,
      @NonNull TextView textViewRouteType, @NonNull TextView textViewTitleFrom,
      @NonNull TextView textViewTitleTo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.altTextViewArrivalTime = altTextViewArrivalTime;
    this.altTextViewDistance = altTextViewDistance;
    this.altTextViewDuration = altTextViewDuration;
    this.altTextViewRouteDesc = altTextViewRouteDesc;
    this.altTextViewRouteType = altTextViewRouteType;
    this.appBarLayout = appBarLayout;
    this.imageButton = imageButton;
    this.imageButtonFavourite = imageButtonFavourite;
    this.llInfos = llInfos;
    this.mapView = mapView;
    this.relativeLayoutInfo = relativeLayoutInfo;
    this.relativeLayoutInfoAlternative = relativeLayoutInfoAlternative;
    this.relativeLayoutStart = relativeLayoutStart;
    this.showRouteInfo = showRouteInfo;
    this.showRoutePreload = showRoutePreload;
    this.showRoutePreloadBtn = showRoutePreloadBtn;
    this.textViewArrivalTime = textViewArrivalTime;
    this.textViewDistance = textViewDistance;
    this.textViewDuration = textViewDuration;
    this.textViewRouteDesc = textViewRouteDesc;
    this.textViewRouteType = textViewRouteType;
    this.textViewTitleFrom = textViewTitleFrom;
    this.textViewTitleTo = textViewTitleTo;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root instance that was passed to bind, with the return type narrowed to
   * ConstraintLayout from ViewBinding's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's XML layout attributes are not turned into
   * layout params until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityShowRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater returns the parent instead of
    // the new root, and bind would search the wrong tree. The parent is still passed so the root
    // gets layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_show_route, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Any lookup that returns null ends with a NullPointerException. A root that is not a
   * ConstraintLayout fails with ClassCastException at the cast, but only after all 25 lookups have
   * succeeded.
   */
  @NonNull
  public static ActivityShowRouteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ImageViewBack;
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      // Lookups run in constructor parameter order and stop at the first miss. For example, if
      // ImageViewBack is found but alt_textViewArrivalTime is not, id stays at
      // R.id.alt_textViewArrivalTime and no later lookup runs.
      id = R.id.alt_textViewArrivalTime;
      TextView altTextViewArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (altTextViewArrivalTime == null) {
        break missingId;
      }

      id = R.id.alt_textViewDistance;
      TextView altTextViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (altTextViewDistance == null) {
        break missingId;
      }

      id = R.id.alt_textViewDuration;
      TextView altTextViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (altTextViewDuration == null) {
        break missingId;
      }

      id = R.id.alt_textViewRouteDesc;
      TextView altTextViewRouteDesc = ViewBindings.findChildViewById(rootView, id);
      if (altTextViewRouteDesc == null) {
        break missingId;
      }

      id = R.id.alt_textViewRouteType;
      TextView altTextViewRouteType = ViewBindings.findChildViewById(rootView, id);
      if (altTextViewRouteType == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButtonFavourite;
      CheckBox imageButtonFavourite = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFavourite == null) {
        break missingId;
      }

      id = R.id.llInfos;
      LinearLayout llInfos = ViewBindings.findChildViewById(rootView, id);
      if (llInfos == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutInfo;
      RelativeLayout relativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayoutInfoAlternative;
      RelativeLayout relativeLayoutInfoAlternative = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInfoAlternative == null) {
        break missingId;
      }

      id = R.id.relativeLayoutStart;
      RelativeLayout relativeLayoutStart = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutStart == null) {
        break missingId;
      }

      id = R.id.showRouteInfo;
      TextView showRouteInfo = ViewBindings.findChildViewById(rootView, id);
      if (showRouteInfo == null) {
        break missingId;
      }

      id = R.id.showRoutePreload;
      RelativeLayout showRoutePreload = ViewBindings.findChildViewById(rootView, id);
      if (showRoutePreload == null) {
        break missingId;
      }

      id = R.id.showRoutePreloadBtn;
      Button showRoutePreloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (showRoutePreloadBtn == null) {
        break missingId;
      }

      id = R.id.textViewArrivalTime;
      TextView textViewArrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrivalTime == null) {
        break missingId;
      }

      id = R.id.textViewDistance;
      TextView textViewDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistance == null) {
        break missingId;
      }

      id = R.id.textViewDuration;
      TextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuration == null) {
        break missingId;
      }

      id = R.id.textViewRouteDesc;
      TextView textViewRouteDesc = ViewBindings.findChildViewById(rootView, id);
      if (textViewRouteDesc == null) {
        break missingId;
      }

      id = R.id.textViewRouteType;
      TextView textViewRouteType = ViewBindings.findChildViewById(rootView, id);
      if (textViewRouteType == null) {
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

      // Reached only when all 25 lookups succeeded. The argument order must match the
      // constructor's parameter order: many parameters share the TextView or RelativeLayout type,
      // so a swap would still compile but bind the wrong views.
      return new ActivityShowRouteBinding((ConstraintLayout) rootView, ImageViewBack,
          altTextViewArrivalTime, altTextViewDistance, altTextViewDuration, altTextViewRouteDesc,
          altTextViewRouteType, appBarLayout, imageButton, imageButtonFavourite, llInfos, mapView,
          relativeLayoutInfo, relativeLayoutInfoAlternative, relativeLayoutStart, showRouteInfo,
          showRoutePreload, showRoutePreloadBtn, textViewArrivalTime, textViewDistance,
          textViewDuration, textViewRouteDesc, textViewRouteType, textViewTitleFrom, textViewTitleTo,
          toolbar);
    }
    // getResourceName gives the full name, for example "com.lorvetec:id/mapView" when
    // mapView was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than leaving a field null, makes a mismatch between this class and the
    // layout surface at bind time instead of on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
