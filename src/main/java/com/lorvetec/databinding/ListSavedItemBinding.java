/*
 * Binds the saved item row layout: a RelativeLayout root plus eight required children, including a
 * FlexboxLayout and two route text views. Inflation through either overload hands the new root to
 * bind. bind looks up each child in declaration order and stops at the first one not found,
 * throwing a NullPointerException that names it. The constructor is private, so bind is the only
 * way an instance is made. Every public field is final and non-null once the instance exists.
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

import com.google.android.flexbox.FlexboxLayout;
import com.lorvetec.R;

public final class ListSavedItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FlexboxLayout flexboxRoutes;

  @NonNull
  public final View horizon;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewArrivalTime;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewRoute;

  @NonNull
  public final TextView textViewRoute2;

  private ListSavedItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FlexboxLayout flexboxRoutes, @NonNull View horizon, @NonNull ImageView imageView,
      @NonNull TextView textViewArrivalTime, @NonNull TextView textViewDistance,
      @NonNull TextView textViewDuration, @NonNull TextView textViewRoute,
      @NonNull TextView textViewRoute2) {
    this.rootView = rootView;
    this.flexboxRoutes = flexboxRoutes;
    this.horizon = horizon;
    this.imageView = imageView;
    this.textViewArrivalTime = textViewArrivalTime;
    this.textViewDistance = textViewDistance;
    this.textViewDuration = textViewDuration;
    this.textViewRoute = textViewRoute;
    this.textViewRoute2 = textViewRoute2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSavedItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created detached and without
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSavedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params of the parent's
    // type while still returning this layout's root, which bind expects.
    View root = inflater.inflate(R.layout.list_saved_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with null this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSavedItemBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.flexboxRoutes;
      // flexboxRoutes is looked up first, so if it and later children are missing, the message
      // names flexboxRoutes.
      FlexboxLayout flexboxRoutes = ViewBindings.findChildViewById(rootView, id);
      if (flexboxRoutes == null) {
        break missingId;
      }

      id = R.id.horizon;
      View horizon = ViewBindings.findChildViewById(rootView, id);
      if (horizon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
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

      id = R.id.textViewRoute;
      TextView textViewRoute = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoute == null) {
        break missingId;
      }

      id = R.id.textViewRoute2;
      TextView textViewRoute2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoute2 == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; any other root type
      // fails here with ClassCastException.
      return new ListSavedItemBinding((RelativeLayout) rootView, flexboxRoutes, horizon, imageView,
          textViewArrivalTime, textViewDistance, textViewDuration, textViewRoute, textViewRoute2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
