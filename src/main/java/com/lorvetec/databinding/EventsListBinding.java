/*
 * Binds the events_list layout, whose RelativeLayout root has no child views that the binding
 * needs, so only the root is kept. bind does no lookups, only a null check and a cast.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvetec.R;

public final class EventsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private EventsListBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else here touches rootView, and casting null succeeds in
    // Java. Without this check, a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EventsListBinding((RelativeLayout) rootView);
  }
}
