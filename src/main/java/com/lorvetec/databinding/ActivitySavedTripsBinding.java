/*
 * Gives typed access to the views of the activity_saved_trips layout, whose root must be a
 * ConstraintLayout. The inflate overloads create the layout and defer to bind, which finds twelve
 * required child views by id in a fixed order. bind stops at the first view that is missing and
 * throws with its resource name, so a binding exists only when every field can be filled. The
 * class keeps no state other than the final view references set in its private constructor.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivitySavedTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton imageButton3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RecyclerView listViewSaved;

  @NonNull
  public final RelativeLayout relativeLayoutToolbar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final TextView textViewToolbarActivityName;

  @NonNull
  public final TextView textViewToolbarBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topTipView;

  /**
   * Reached only from bind once every lookup has succeeded, so none of the fields is null.
   */
  private ActivitySavedTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageButton imageButton3, @NonNull ImageView imageView2,
      @NonNull RecyclerView listViewSaved, @NonNull RelativeLayout relativeLayoutToolbar,
      @NonNull TextView textView2, @NonNull TextView textViewEmpty,
      @NonNull TextView textViewToolbarActivityName, @NonNull TextView textViewToolbarBack,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topTipView) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.imageButton3 = imageButton3;
    this.imageView2 = imageView2;
    this.listViewSaved = listViewSaved;
    this.relativeLayoutToolbar = relativeLayoutToolbar;
    this.textView2 = textView2;
    this.textViewEmpty = textViewEmpty;
    this.textViewToolbarActivityName = textViewToolbarActivityName;
    this.textViewToolbarBack = textViewToolbarBack;
    this.toolbar = toolbar;
    this.topTipView = topTipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the same object on each call.
    return rootView;
  }

  @NonNull
  public static ActivitySavedTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavedTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout parameters; false keeps the inflater from
    // attaching it, so root is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_saved_trips, parent, false);
    // parent must be non-null when attachToParent is true, because it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedTripsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Any null lookup breaks out here with id set to the view that was not found; only a full set
    // of views reaches the constructor call inside.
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

      id = R.id.imageButton3;
      ImageButton imageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.listViewSaved;
      // The inferred target type means a view with this id that is not a RecyclerView throws
      // ClassCastException and does not break out.
      RecyclerView listViewSaved = ViewBindings.findChildViewById(rootView, id);
      if (listViewSaved == null) {
        break missingId;
      }

      id = R.id.relativeLayoutToolbar;
      RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutToolbar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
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

      // topTipView is looked up last, so it is reported only when all eleven views before it were
      // found; if, say, textViewEmpty is also missing, textViewEmpty is the id named.
      id = R.id.topTipView;
      LinearLayout topTipView = ViewBindings.findChildViewById(rootView, id);
      if (topTipView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes every lookup and fails only at this cast,
      // with ClassCastException.
      return new ActivitySavedTripsBinding((ConstraintLayout) rootView, ImageViewBack, appBarLayout,
          imageButton3, imageView2, listViewSaved, relativeLayoutToolbar, textView2, textViewEmpty,
          textViewToolbarActivityName, textViewToolbarBack, toolbar, topTipView);
    }
    // Resolves the failing id into its full package:type/entry resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as NullPointerException, so a missing view stops bind at once and no
    // partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
