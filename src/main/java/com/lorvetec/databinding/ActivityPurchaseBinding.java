/*
 * Gives typed access to the views of the activity_purchase layout, whose root must be a
 * LinearLayout. inflate creates the view tree and hands it to bind, which resolves seventeen
 * views: sixteen by id, in a fixed order, plus the root itself, exposed a second time as content.
 * If any id lookup fails, bind names the missing id in a NullPointerException and builds nothing.
 * Instances are immutable holders of the found views, and the private constructor is reached only
 * through bind.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ImageViewBack;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Same object as the root; it is never looked up by id, so its presence cannot fail bind.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout purchaseButton;

  @NonNull
  public final RelativeLayout purchaseButtonDays;

  @NonNull
  public final TextView purchaseButtonLabel;

  @NonNull
  public final TextView purchaseButtonLabelDays;

  @NonNull
  public final LinearLayout purchaseButtons;

  @NonNull
  public final ImageView purchaseLogo;

  @NonNull
  public final ImageView purchaseLogobg;

  @NonNull
  public final LinearLayout purchaseLogobox;

  @NonNull
  public final Button purchasePrivacyBtn;

  @NonNull
  public final Button purchaseTocBtn;

  @NonNull
  public final WebView purchaseYoutubewv;

  @NonNull
  public final NestedScrollView sv;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so each public field is
   * non-null.
   */
  private ActivityPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ImageViewBack, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout content, @NonNull RelativeLayout purchaseButton,
      @NonNull RelativeLayout purchaseButtonDays, @NonNull TextView purchaseButtonLabel,
      @NonNull TextView purchaseButtonLabelDays, @NonNull LinearLayout purchaseButtons,
      @NonNull ImageView purchaseLogo, @NonNull ImageView purchaseLogobg,
      @NonNull LinearLayout purchaseLogobox, @NonNull Button purchasePrivacyBtn,
      @NonNull Button purchaseTocBtn, @NonNull WebView purchaseYoutubewv,
      @NonNull NestedScrollView sv, @NonNull TextView textViewTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.ImageViewBack = ImageViewBack;
    this.appBarLayout = appBarLayout;
    this.content = content;
    this.purchaseButton = purchaseButton;
    this.purchaseButtonDays = purchaseButtonDays;
    this.purchaseButtonLabel = purchaseButtonLabel;
    this.purchaseButtonLabelDays = purchaseButtonLabelDays;
    this.purchaseButtons = purchaseButtons;
    this.purchaseLogo = purchaseLogo;
    this.purchaseLogobg = purchaseLogobg;
    this.purchaseLogobox = purchaseLogobox;
    this.purchasePrivacyBtn = purchasePrivacyBtn;
    this.purchaseTocBtn = purchaseTocBtn;
    this.purchaseYoutubewv = purchaseYoutubewv;
    this.sv = sv;
    this.textViewTitle = textViewTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, which is also the object stored in content.
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not turned
    // into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the returned view is the layout root; attaching,
    // when asked for, is done by hand below.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the error.
    int id;
    // Leaving this block by break is the only way to reach the error path; the return inside it
    // ends the method when every view is found.
    missingId: {
      id = R.id.ImageViewBack;
      // findChildViewById takes its return type from the assignment, so a view with this id but of
      // another class throws ClassCastException and does not break out.
      ImageButton ImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ImageViewBack == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // This cast runs after only two lookups, so a root that is not a LinearLayout throws
      // ClassCastException before any later missing view can be reported.
      LinearLayout content = (LinearLayout) rootView;

      // Lookups follow this order, so if both purchase_button and sv are absent, id is left at
      // purchase_button and that is the name in the error.
      id = R.id.purchase_button;
      RelativeLayout purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.purchase_button_days;
      RelativeLayout purchaseButtonDays = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonDays == null) {
        break missingId;
      }

      id = R.id.purchase_button_label;
      TextView purchaseButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonLabel == null) {
        break missingId;
      }

      id = R.id.purchase_button_label_days;
      TextView purchaseButtonLabelDays = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonLabelDays == null) {
        break missingId;
      }

      id = R.id.purchase_buttons;
      LinearLayout purchaseButtons = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtons == null) {
        break missingId;
      }

      id = R.id.purchase_logo;
      ImageView purchaseLogo = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLogo == null) {
        break missingId;
      }

      id = R.id.purchase_logobg;
      ImageView purchaseLogobg = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLogobg == null) {
        break missingId;
      }

      id = R.id.purchase_logobox;
      LinearLayout purchaseLogobox = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLogobox == null) {
        break missingId;
      }

      id = R.id.purchase_privacy_btn;
      Button purchasePrivacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchasePrivacyBtn == null) {
        break missingId;
      }

      id = R.id.purchase_toc_btn;
      Button purchaseTocBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTocBtn == null) {
        break missingId;
      }

      id = R.id.purchase_youtubewv;
      WebView purchaseYoutubewv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseYoutubewv == null) {
        break missingId;
      }

      id = R.id.sv;
      NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through content, as a field, so getRoot() and
      // content are the same view.
      return new ActivityPurchaseBinding((LinearLayout) rootView, ImageViewBack, appBarLayout,
          content, purchaseButton, purchaseButtonDays, purchaseButtonLabel, purchaseButtonLabelDays,
          purchaseButtons, purchaseLogo, purchaseLogobg, purchaseLogobox, purchasePrivacyBtn,
          purchaseTocBtn, purchaseYoutubewv, sv, textViewTitle, toolbar);
    }
    // id still holds the view id that failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException whose message carries the resolved name, so a layout
    // that lacks a view fails on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
