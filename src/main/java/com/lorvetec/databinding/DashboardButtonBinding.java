/*
 * Binds the dashboard_button layout, a LinearLayout root with an image and a label. Callers get an
 * instance from inflate, which creates the views and may add them to a parent, or from bind on an
 * existing view. Either way both children must be present, or construction fails with an exception
 * naming the missing ID.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class DashboardButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewButtonImage;

  @NonNull
  public final TextView textViewButtonText;

  private DashboardButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewButtonImage, @NonNull TextView textViewButtonText) {
    this.rootView = rootView;
    this.imageViewButtonImage = imageViewButtonImage;
    this.textViewButtonText = textViewButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout params and is left
    // unattached, so the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up first. If it is missing, the label is never searched for and the
      // message reports imageViewButtonImage.
      id = R.id.imageViewButtonImage;
      ImageView imageViewButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewButtonImage == null) {
        break missingId;
      }

      id = R.id.textViewButtonText;
      TextView textViewButtonText = ViewBindings.findChildViewById(rootView, id);
      if (textViewButtonText == null) {
        break missingId;
      }

      return new DashboardButtonBinding((LinearLayout) rootView, imageViewButtonImage,
          textViewButtonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
