/*
 * Binds the activity_navigate layout to one object holding typed references to its many required
 * child views, with a CoordinatorLayout as root. inflate creates the tree and defers to bind. bind
 * resolves each id in turn inside a labelled block: the first failed lookup breaks out and turns
 * into an exception naming that id, and only a fully resolved layout reaches the constructor. The
 * instance is a plain holder afterwards; the fields point at the live views of the inflated tree,
 * so changes made through them act on those views directly.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.here.sdk.mapview.MapView;
import com.lorvetec.R;
import com.lorvetec.Views.Custom.PipNavView;

/**
 * All view fields are public, final and assigned once in the private constructor, so a binding
 * never switches to another tree; inflate again to get a fresh one.
 */
public final class ActivityNavigateBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, whose return type is narrowed to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The view under this id must be a GridView; another type makes bind fail with
   * ClassCastException at the assignment, not with the missing-view exception.
   */
  @NonNull
  public final GridView gridViewSettingsButtons;

  @NonNull
  public final ImageView imageViewDirection;

  @NonNull
  public final ImageView imageViewInfoArrow;

  @NonNull
  public final ImageView imageViewInfoArrowClose;

  @NonNull
  public final ImageView imageViewRecalculating;

  @NonNull
  public final ImageView imageViewStart;

  @NonNull
  public final RelativeLayout infoLayout;

  /**
   * Typed as the map SDK's MapView, so callers use its API without casting; the layout must
   * declare that class under the id mapView.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout menuLayout;

  /**
   * Looked up under the id nav_context; field names are camel-cased forms of the ids, so renaming
   * an id in the layout means changing the matching lookup in bind.
   */
  @NonNull
  public final RelativeLayout navContext;

  /**
   * A ConstraintLayout nested below the CoordinatorLayout root, distinct from rootView even though
   * both are layouts.
   */
  @NonNull
  public final ConstraintLayout navigateContext;

  @NonNull
  public final RelativeLayout navigationHeadContext;

  @NonNull
  public final ImageView navigationHeadContextCloseBtn;

  @NonNull
  public final ImageView navigationHeadImageViewDirection;

  @NonNull
  public final TextView navigationHeadTextViewDirectionDistance;

  @NonNull
  public final TextView navigationHeadTextViewDirectionText;

  /**
   * Typed as the project's own PipNavView, so the layout must declare that class under pip_layout
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final PipNavView pipLayout;

  @NonNull
  public final FrameLayout poiDetailFragment;

  @NonNull
  public final TextView poiDistance;

  @NonNull
  public final ImageView poiLogo;

  @NonNull
  public final TextView poiTitle;

  @NonNull
  public final RelativeLayout poiView;

  /**
   * The field and its id are both spelled reclalculatingView, so code and layout must use that
   * exact spelling.
   */
  @NonNull
  public final RelativeLayout reclalculatingView;

  @NonNull
  public final RelativeLayout relativeLayoutInfo;

  @NonNull
  public final RelativeLayout relativeLayoutStart;

  /**
   * Typed as plain View, so any view class under this id is accepted; only the id's absence makes
   * bind fail.
   */
  @NonNull
  public final View separator;

  /**
   * Requires an AppCompatTextView or subclass under this id, a narrower requirement than the
   * TextView fields that follow.
   */
  @NonNull
  public final AppCompatTextView textViewDirectionDistance;

  @NonNull
  public final AppCompatTextView textViewDirectionText;

  @NonNull
  public final TextView textViewInfoDistance;

  @NonNull
  public final TextView textViewInfoDistanceLabel;

  @NonNull
  public final TextView textViewInfoSpeed;

  @NonNull
  public final TextView textViewInfoStreet;

  @NonNull
  public final TextView textViewInfoUnit;

  @NonNull
  public final TextView textViewRecalculating;

  @NonNull
  public final TextView textViewRecalculating2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Many neighbouring parameters share a type, such as the run of TextViews, so a misordered
   * argument in bind would still compile and bind the wrong view; a new view needs a field, a
   * parameter, an assignment and an argument at matching positions.
   */
  private ActivityNavigateBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull GridView gridViewSettingsButtons,
      @NonNull ImageView imageViewDirection, @NonNull ImageView imageViewInfoArrow,
      @NonNull ImageView imageViewInfoArrowClose, @NonNull ImageView imageViewRecalculating,
      @NonNull ImageView imageViewStart, @NonNull RelativeLayout infoLayout,
      @NonNull MapView mapView, @NonNull LinearLayout menuLayout, @NonNull RelativeLayout navContext,
      @NonNull ConstraintLayout navigateContext, @NonNull RelativeLayout navigationHeadContext,
      @NonNull ImageView navigationHeadContextCloseBtn,
      @NonNull ImageView navigationHeadImageViewDirection,
      @NonNull TextView navigationHeadTextViewDirectionDistance,
      @NonNull TextView navigationHeadTextViewDirectionText, @NonNull PipNavView pipLayout,
      @NonNull FrameLayout poiDetailFragment, @NonNull TextView poiDistance,
      @NonNull ImageView poiLogo, @NonNull TextView poiTitle, @NonNull RelativeLayout poiView,
      @NonNull RelativeLayout reclalculatingView, @NonNull RelativeLayout relativeLayoutInfo,
      @NonNull RelativeLayout relativeLayoutStart, @NonNull View separator,
      @NonNull AppCompatTextView textViewDirectionDistance,
      @NonNull AppCompatTextView textViewDirectionText, @NonNull TextView textViewInfoDistance,
      @NonNull TextView textViewInfoDistanceLabel, @NonNull TextView textViewInfoSpeed,
      @NonNull TextView textViewInfoStreet, @NonNull TextView textViewInfoUnit,
      @NonNull TextView textViewRecalculating, @NonNull TextView textViewRecalculating2,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.gridViewSettingsButtons = gridViewSettingsButtons;
    this.imageViewDirection = imageViewDirection;
    this.imageViewInfoArrow = imageViewInfoArrow;
    this.imageViewInfoArrowClose = imageViewInfoArrowClose;
    this.imageViewRecalculating = imageViewRecalculating;
    this.imageViewStart = imageViewStart;
    this.infoLayout = infoLayout;
    this.mapView = mapView;
    this.menuLayout = menuLayout;
    this.navContext = navContext;
    this.navigateContext = navigateContext;
    this.navigationHeadContext = navigationHeadContext;
    this.navigationHeadContextCloseBtn = navigationHeadContextCloseBtn;
    this.navigationHeadImageViewDirection = navigationHeadImageViewDirection;
    this.navigationHeadTextViewDirectionDistance = navigationHeadTextViewDirectionDistance;
    this.navigationHeadTextViewDirectionText = navigationHeadTextViewDirectionText;
    this.pipLayout = pipLayout;
    this.poiDetailFragment = poiDetailFragment;
    this.poiDistance = poiDistance;
    this.poiLogo = poiLogo;
    this.poiTitle = poiTitle;
    this.poiView = poiView;
    this.reclalculatingView = reclalculatingView;
    this.relativeLayoutInfo = relativeLayoutInfo;
    this.relativeLayoutStart = relativeLayoutStart;
    this.separator = separator;
    this.textViewDirectionDistance = textViewDirectionDistance;
    this.textViewDirectionText = textViewDirectionText;
    this.textViewInfoDistance = textViewInfoDistance;
    this.textViewInfoDistanceLabel = textViewInfoDistanceLabel;
    this.textViewInfoSpeed = textViewInfoSpeed;
    this.textViewInfoStreet = textViewInfoStreet;
    this.textViewInfoUnit = textViewInfoUnit;
    this.textViewRecalculating = textViewRecalculating;
    this.textViewRecalculating2 = textViewRecalculating2;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view bind received, cast to CoordinatorLayout, so it is the top of the inflated
   * tree and not any inner layout such as navigateContext.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no parent LayoutParams and stays detached until the caller adds
   * it somewhere.
   */
  @NonNull
  public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the inflated root is what comes back and can be
    // handed to bind.
    View root = inflater.inflate(R.layout.activity_navigate, parent, false);
    // Adding manually appends the root after the parent's existing children; true with a null
    // parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the whole layout before building anything: lookups run in field order and the first
   * null aborts, so a layout missing both poiLogo and toolbar reports poiLogo only.
   */
  @NonNull
  public static ActivityNavigateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view whose lookup
      // just failed.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.gridViewSettingsButtons;
      GridView gridViewSettingsButtons = ViewBindings.findChildViewById(rootView, id);
      if (gridViewSettingsButtons == null) {
        break missingId;
      }

      id = R.id.imageViewDirection;
      ImageView imageViewDirection = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDirection == null) {
        break missingId;
      }

      id = R.id.imageViewInfoArrow;
      ImageView imageViewInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfoArrow == null) {
        break missingId;
      }

      id = R.id.imageViewInfoArrowClose;
      ImageView imageViewInfoArrowClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewInfoArrowClose == null) {
        break missingId;
      }

      id = R.id.imageViewRecalculating;
      ImageView imageViewRecalculating = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRecalculating == null) {
        break missingId;
      }

      id = R.id.imageViewStart;
      ImageView imageViewStart = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStart == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The lookup's type is taken from the local variable, so the cast to MapView happens at this
      // assignment; another class under mapView throws ClassCastException here.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      // The id uses underscores while the local and field use camel case; the message on failure
      // shows the id form, nav_context.
      id = R.id.nav_context;
      RelativeLayout navContext = ViewBindings.findChildViewById(rootView, id);
      if (navContext == null) {
        break missingId;
      }

      id = R.id.navigate_context;
      ConstraintLayout navigateContext = ViewBindings.findChildViewById(rootView, id);
      if (navigateContext == null) {
        break missingId;
      }

      id = R.id.navigation_head_context;
      RelativeLayout navigationHeadContext = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeadContext == null) {
        break missingId;
      }

      id = R.id.navigation_head_context_close_btn;
      ImageView navigationHeadContextCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeadContextCloseBtn == null) {
        break missingId;
      }

      id = R.id.navigation_head_imageViewDirection;
      ImageView navigationHeadImageViewDirection = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeadImageViewDirection == null) {
        break missingId;
      }

      id = R.id.navigation_head_textViewDirectionDistance;
      TextView navigationHeadTextViewDirectionDistance = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeadTextViewDirectionDistance == null) {
        break missingId;
      }

      id = R.id.navigation_head_textViewDirectionText;
      TextView navigationHeadTextViewDirectionText = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeadTextViewDirectionText == null) {
        break missingId;
      }

      id = R.id.pip_layout;
      // As with the other lookups, a missing pip_layout breaks out with id still equal to this
      // value.
      PipNavView pipLayout = ViewBindings.findChildViewById(rootView, id);
      if (pipLayout == null) {
        break missingId;
      }

      id = R.id.poiDetailFragment;
      FrameLayout poiDetailFragment = ViewBindings.findChildViewById(rootView, id);
      if (poiDetailFragment == null) {
        break missingId;
      }

      id = R.id.poiDistance;
      TextView poiDistance = ViewBindings.findChildViewById(rootView, id);
      if (poiDistance == null) {
        break missingId;
      }

      id = R.id.poiLogo;
      ImageView poiLogo = ViewBindings.findChildViewById(rootView, id);
      if (poiLogo == null) {
        break missingId;
      }

      id = R.id.poiTitle;
      TextView poiTitle = ViewBindings.findChildViewById(rootView, id);
      if (poiTitle == null) {
        break missingId;
      }

      id = R.id.poiView;
      RelativeLayout poiView = ViewBindings.findChildViewById(rootView, id);
      if (poiView == null) {
        break missingId;
      }

      id = R.id.reclalculatingView;
      RelativeLayout reclalculatingView = ViewBindings.findChildViewById(rootView, id);
      if (reclalculatingView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutInfo;
      RelativeLayout relativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayoutStart;
      RelativeLayout relativeLayoutStart = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutStart == null) {
        break missingId;
      }

      id = R.id.separator;
      // Because the local is a plain View, this lookup cannot fail on type, only on absence.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textViewDirectionDistance;
      // The only two lookups typed AppCompatTextView; a plain TextView under either id throws
      // ClassCastException here.
      AppCompatTextView textViewDirectionDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewDirectionDistance == null) {
        break missingId;
      }

      id = R.id.textViewDirectionText;
      AppCompatTextView textViewDirectionText = ViewBindings.findChildViewById(rootView, id);
      if (textViewDirectionText == null) {
        break missingId;
      }

      id = R.id.textViewInfoDistance;
      TextView textViewInfoDistance = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoDistance == null) {
        break missingId;
      }

      id = R.id.textViewInfoDistanceLabel;
      TextView textViewInfoDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoDistanceLabel == null) {
        break missingId;
      }

      id = R.id.textViewInfoSpeed;
      TextView textViewInfoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoSpeed == null) {
        break missingId;
      }

      id = R.id.textViewInfoStreet;
      TextView textViewInfoStreet = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoStreet == null) {
        break missingId;
      }

      id = R.id.textViewInfoUnit;
      TextView textViewInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfoUnit == null) {
        break missingId;
      }

      id = R.id.textViewRecalculating;
      TextView textViewRecalculating = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecalculating == null) {
        break missingId;
      }

      id = R.id.textViewRecalculating2;
      TextView textViewRecalculating2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecalculating2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Last lookup; reaching the constructor below means every earlier lookup returned a view.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than found, so bind must receive the layout's root; the arguments
      // follow the constructor's parameter order exactly.
      return new ActivityNavigateBinding((CoordinatorLayout) rootView, appBarLayout,
          gridViewSettingsButtons, imageViewDirection, imageViewInfoArrow, imageViewInfoArrowClose,
          imageViewRecalculating, imageViewStart, infoLayout, mapView, menuLayout, navContext,
          navigateContext, navigationHeadContext, navigationHeadContextCloseBtn,
          navigationHeadImageViewDirection, navigationHeadTextViewDirectionDistance,
          navigationHeadTextViewDirectionText, pipLayout, poiDetailFragment, poiDistance, poiLogo,
          poiTitle, poiView, reclalculatingView, relativeLayoutInfo, relativeLayoutStart, separator,
          textViewDirectionDistance, textViewDirectionText, textViewInfoDistance,
          textViewInfoDistanceLabel, textViewInfoSpeed, textViewInfoStreet, textViewInfoUnit,
          textViewRecalculating, textViewRecalculating2, toolbar);
    }
    // A missing toolbar, for example, produces a message ending in the package name followed by
    // :id/toolbar, since getResourceName returns the package, type and entry name together.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
