/*
 * Wraps the navigation overlay layout, whose root is a RelativeLayout, and holds typed references
 * to its five required children. Both inflate overloads pass the new root to bind. bind looks each
 * child up in a fixed order and builds the object only when every child is found. The first absent
 * child stops the lookup with a NullPointerException naming its resource. All fields are final and
 * set once in the private constructor, so an instance always refers to one fully resolved view
 * tree.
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

import com.lorvetec.R;

public final class LayoutNavigationOverlayWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  private LayoutNavigationOverlayWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout navigationHeadContext,
      @NonNull ImageView navigationHeadContextCloseBtn,
      @NonNull ImageView navigationHeadImageViewDirection,
      @NonNull TextView navigationHeadTextViewDirectionDistance,
      @NonNull TextView navigationHeadTextViewDirectionText) {
    this.rootView = rootView;
    this.navigationHeadContext = navigationHeadContext;
    this.navigationHeadContextCloseBtn = navigationHeadContextCloseBtn;
    this.navigationHeadImageViewDirection = navigationHeadImageViewDirection;
    this.navigationHeadTextViewDirectionDistance = navigationHeadTextViewDirectionDistance;
    this.navigationHeadTextViewDirectionText = navigationHeadTextViewDirectionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, already narrowed to RelativeLayout by the cast made there.
    return rootView;
  }

  @NonNull
  public static LayoutNavigationOverlayWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the root are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationOverlayWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns this layout's root and not the parent;
    // a non-null parent only supplies layout params of its own type. Attaching happens below, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.layout_navigation_overlay_window, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationOverlayWindowBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.navigation_head_context;
      // Lookups search the root's descendants, and their order decides which id is reported: with
      // both the close button and the direction image absent, the close button is named.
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

      // The cast throws ClassCastException if the root handed to bind is not a RelativeLayout.
      return new LayoutNavigationOverlayWindowBinding((RelativeLayout) rootView,
          navigationHeadContext, navigationHeadContextCloseBtn, navigationHeadImageViewDirection,
          navigationHeadTextViewDirectionDistance, navigationHeadTextViewDirectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
