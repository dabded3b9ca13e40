/*
 * Holds typed references to the six required children of the route option row layout, under a
 * RelativeLayout root. Both inflate overloads end in bind. bind resolves the children one at a
 * time in a fixed order and constructs the object only after every lookup succeeds. Otherwise it
 * throws a NullPointerException carrying the resource name of the first missing id.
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

public final class ListOptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View horizon;

  @NonNull
  public final ImageView imageViewRoute;

  @NonNull
  public final TextView textViewArrivalTime;

  @NonNull
  public final TextView textViewDistance;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewRoute;

  private ListOptionItemBinding(@NonNull RelativeLayout rootView, @NonNull View horizon,
      @NonNull ImageView imageViewRoute, @NonNull TextView textViewArrivalTime,
      @NonNull TextView textViewDistance, @NonNull TextView textViewDuration,
      @NonNull TextView textViewRoute) {
    this.rootView = rootView;
    this.horizon = horizon;
    this.imageViewRoute = imageViewRoute;
    this.textViewArrivalTime = textViewArrivalTime;
    this.textViewDistance = textViewDistance;
    this.textViewDuration = textViewDuration;
    this.textViewRoute = textViewRoute;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built from a container, and attaching stays off,
    // which the three-argument form requires when parent is null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the row itself; attaching is done
    // separately just after.
    View root = inflater.inflate(R.layout.list_option_item, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOptionItemBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id holding that child's id.
    int id;
    missingId: {
      id = R.id.horizon;
      // Checked first, so a row lacking both horizon and textViewRoute reports horizon.
      View horizon = ViewBindings.findChildViewById(rootView, id);
      if (horizon == null) {
        break missingId;
      }

      id = R.id.imageViewRoute;
      ImageView imageViewRoute = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRoute == null) {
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

      // Reached only when all six lookups returned views; the root must be a RelativeLayout for
      // the cast to succeed.
      return new ListOptionItemBinding((RelativeLayout) rootView, horizon, imageViewRoute,
          textViewArrivalTime, textViewDistance, textViewDuration, textViewRoute);
    }
    // getResourceName yields the full name, such as package:id/textViewDuration, for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
