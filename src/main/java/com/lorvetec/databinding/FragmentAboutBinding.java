/*
 * Binds the fragment_about layout, whose root is a NestedScrollView, to twelve child views: a
 * logo, a LinearLayout of buttons, a send-logs button and nine text views. Callers inflate it,
 * optionally attaching it to a parent, or bind an existing view. bind looks up every child by ID
 * in a fixed order and stops at the first one missing, throwing with its resource name. Otherwise
 * it returns a holder whose fields are all non-null for its lifetime.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * Because this is typed as NestedScrollView, a layout whose root is any other class fails with
   * ClassCastException when bind builds the holder.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout btnsLinear;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * This must be a Button or subclass. Another class with this ID fails with ClassCastException
   * when bind assigns it.
   */
  @NonNull
  public final Button sendLogsButton;

  @NonNull
  public final TextView textViewCopyright;

  @NonNull
  public final TextView textViewDevelopedText;

  @NonNull
  public final TextView textViewDevelopedTitle;

  @NonNull
  public final TextView textViewSite;

  @NonNull
  public final TextView textViewSpecialThanksText;

  @NonNull
  public final TextView textViewSpecialThanksTitle;

  @NonNull
  public final TextView textViewThanksText;

  @NonNull
  public final TextView textViewThanksTitle;

  @NonNull
  public final TextView textViewVersion;

  /**
   * The constructor receives nine TextViews in sequence. Because they share a type, swapping two
   * arguments in bind would compile and wire the wrong labels.
   */
  private FragmentAboutBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout btnsLinear,
      @NonNull ImageView imageViewLogo, @NonNull Button sendLogsButton,
      @NonNull TextView textViewCopyright, @NonNull TextView textViewDevelopedText,
      @NonNull TextView textViewDevelopedTitle, @NonNull TextView textViewSite,
      @NonNull TextView textViewSpecialThanksText, @NonNull TextView textViewSpecialThanksTitle,
      @NonNull TextView textViewThanksText, @NonNull TextView textViewThanksTitle,
      @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.btnsLinear = btnsLinear;
    this.imageViewLogo = imageViewLogo;
    this.sendLogsButton = sendLogsButton;
    this.textViewCopyright = textViewCopyright;
    this.textViewDevelopedText = textViewDevelopedText;
    this.textViewDevelopedTitle = textViewDevelopedTitle;
    this.textViewSite = textViewSite;
    this.textViewSpecialThanksText = textViewSpecialThanksText;
    this.textViewSpecialThanksTitle = textViewSpecialThanksTitle;
    this.textViewThanksText = textViewThanksText;
    this.textViewThanksTitle = textViewThanksTitle;
    this.textViewVersion = textViewVersion;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even with a parent, which then only supplies layout params. attachToParent
    // adds the root explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Runs twelve lookups in alphabetical field order, and each one first sets id, so a break
    // leaves id naming the failing view. If textViewSite is missing, the five lookups after it
    // never run.
    missingId: {
      id = R.id.btnsLinear;
      LinearLayout btnsLinear = ViewBindings.findChildViewById(rootView, id);
      if (btnsLinear == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.sendLogsButton;
      Button sendLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendLogsButton == null) {
        break missingId;
      }

      id = R.id.textViewCopyright;
      TextView textViewCopyright = ViewBindings.findChildViewById(rootView, id);
      if (textViewCopyright == null) {
        break missingId;
      }

      id = R.id.textViewDevelopedText;
      TextView textViewDevelopedText = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevelopedText == null) {
        break missingId;
      }

      id = R.id.textViewDevelopedTitle;
      TextView textViewDevelopedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDevelopedTitle == null) {
        break missingId;
      }

      id = R.id.textViewSite;
      TextView textViewSite = ViewBindings.findChildViewById(rootView, id);
      if (textViewSite == null) {
        break missingId;
      }

      id = R.id.textViewSpecialThanksText;
      TextView textViewSpecialThanksText = ViewBindings.findChildViewById(rootView, id);
      if (textViewSpecialThanksText == null) {
        break missingId;
      }

      id = R.id.textViewSpecialThanksTitle;
      TextView textViewSpecialThanksTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSpecialThanksTitle == null) {
        break missingId;
      }

      id = R.id.textViewThanksText;
      TextView textViewThanksText = ViewBindings.findChildViewById(rootView, id);
      if (textViewThanksText == null) {
        break missingId;
      }

      id = R.id.textViewThanksTitle;
      TextView textViewThanksTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewThanksTitle == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      return new FragmentAboutBinding((NestedScrollView) rootView, btnsLinear, imageViewLogo,
          sendLogsButton, textViewCopyright, textViewDevelopedText, textViewDevelopedTitle,
          textViewSite, textViewSpecialThanksText, textViewSpecialThanksTitle, textViewThanksText,
          textViewThanksTitle, textViewVersion);
    }
    // This is reached only through a break, and the resource name, not the raw integer, goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
