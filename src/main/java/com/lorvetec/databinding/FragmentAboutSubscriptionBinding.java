/*
 * Gives typed access to the subscription layout: a RelativeLayout root and 24 descendant views.
 * Most are TextViews, along with three Buttons, two LinearLayouts, a second RelativeLayout, a
 * ProgressBar, a ConstraintLayout and a SurfaceView. Callers either inflate
 * R.layout.fragment_about_subscription through one of the inflate overloads or pass an existing
 * tree to bind directly, and both routes end in bind. bind resolves every child by ID in a fixed
 * order and constructs the object only when all are found, so every public field is non-null for
 * the object's lifetime. Fields are final and set once, and the object holds no other state.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class FragmentAboutSubscriptionBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned as-is by getRoot and not itself among the looked-up
   * children.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView codeActiveLabel;

  @NonNull
  public final TextView codeDateLabel;

  @NonNull
  public final TextView codeExpiredLabel;

  @NonNull
  public final TextView codeInfo;

  @NonNull
  public final LinearLayout codeInfoContext;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final TextView codeLabelEnter;

  @NonNull
  public final TextView codeSubActiveInfo;

  @NonNull
  public final RelativeLayout coderequest;

  @NonNull
  public final ProgressBar coderequestProgress;

  @NonNull
  public final TextView expiresLabel;

  @NonNull
  public final TextView expiresStatus;

  @NonNull
  public final LinearLayout purchasedContext;

  @NonNull
  public final TextView purchasedLabel;

  @NonNull
  public final TextView purchasedStatus;

  @NonNull
  public final ConstraintLayout qrcontent;

  @NonNull
  public final SurfaceView qrsurface;

  @NonNull
  public final TextView qrvalue;

  @NonNull
  public final Button subsCodeCamera;

  @NonNull
  public final Button subsCodeEnter;

  @NonNull
  public final TextView subsLabel;

  @NonNull
  public final Button subsPurchase;

  @NonNull
  public final TextView subsRenewing;

  @NonNull
  public final TextView subsStatus;

  /**
   * Private so that bind is the only way to build an instance; the argument order matches the
   * lookup order in bind and the field order above.
   */
  private FragmentAboutSubscriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView codeActiveLabel, @NonNull TextView codeDateLabel,
      @NonNull TextView codeExpiredLabel, @NonNull TextView codeInfo,
      @NonNull LinearLayout codeInfoContext, @NonNull TextView codeLabel,
      @NonNull TextView codeLabelEnter, @NonNull TextView codeSubActiveInfo,
      @NonNull RelativeLayout coderequest, @NonNull ProgressBar coderequestProgress,
      @NonNull TextView expiresLabel, @NonNull TextView expiresStatus,
      @NonNull LinearLayout purchasedContext, @NonNull TextView purchasedLabel,
      @NonNull TextView purchasedStatus, @NonNull ConstraintLayout qrcontent,
      @NonNull SurfaceView qrsurface, @NonNull TextView qrvalue, @NonNull Button subsCodeCamera,
      @NonNull Button subsCodeEnter, @NonNull TextView subsLabel, @NonNull Button subsPurchase,
      @NonNull TextView subsRenewing, @NonNull TextView subsStatus) {
    this.rootView = rootView;
    this.codeActiveLabel = codeActiveLabel;
    this.codeDateLabel = codeDateLabel;
    this.codeExpiredLabel = codeExpiredLabel;
    this.codeInfo = codeInfo;
    this.codeInfoContext = codeInfoContext;
    this.codeLabel = codeLabel;
    this.codeLabelEnter = codeLabelEnter;
    this.codeSubActiveInfo = codeSubActiveInfo;
    this.coderequest = coderequest;
    this.coderequestProgress = coderequestProgress;
    this.expiresLabel = expiresLabel;
    this.expiresStatus = expiresStatus;
    this.purchasedContext = purchasedContext;
    this.purchasedLabel = purchasedLabel;
    this.purchasedStatus = purchasedStatus;
    this.qrcontent = qrcontent;
    this.qrsurface = qrsurface;
    this.qrvalue = qrvalue;
    this.subsCodeCamera = subsCodeCamera;
    this.subsCodeEnter = subsCodeEnter;
    this.subsLabel = subsLabel;
    this.subsPurchase = subsPurchase;
    this.subsRenewing = subsRenewing;
    this.subsStatus = subsStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows ViewBinding's View return type to RelativeLayout, so callers can use RelativeLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentAboutSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is detached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent is used only for
    // layout params and the layout root, not the parent, comes back to be passed to bind.
    View root = inflater.inflate(R.layout.fragment_about_subscription, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutSubscriptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported.
    int id;
    // A break out of this labeled block skips the return below, leaving id set to the ID that
    // failed. For example, if codeInfo is absent, the first three lookups succeed, id holds
    // R.id.codeInfo, and control jumps to the error path.
    missingId: {
      id = R.id.codeActiveLabel;
      // findChildViewById searches the root's descendants and its result is assigned to a typed
      // local, so a view with this ID but another type throws ClassCastException instead of
      // reaching the null check.
      TextView codeActiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeActiveLabel == null) {
        break missingId;
      }

      id = R.id.codeDateLabel;
      TextView codeDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeDateLabel == null) {
        break missingId;
      }

      id = R.id.codeExpiredLabel;
      TextView codeExpiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeExpiredLabel == null) {
        break missingId;
      }

      id = R.id.codeInfo;
      TextView codeInfo = ViewBindings.findChildViewById(rootView, id);
      if (codeInfo == null) {
        break missingId;
      }

      id = R.id.codeInfoContext;
      LinearLayout codeInfoContext = ViewBindings.findChildViewById(rootView, id);
      if (codeInfoContext == null) {
        break missingId;
      }

      id = R.id.codeLabel;
      TextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.codeLabelEnter;
      TextView codeLabelEnter = ViewBindings.findChildViewById(rootView, id);
      if (codeLabelEnter == null) {
        break missingId;
      }

      id = R.id.codeSubActiveInfo;
      TextView codeSubActiveInfo = ViewBindings.findChildViewById(rootView, id);
      if (codeSubActiveInfo == null) {
        break missingId;
      }

      id = R.id.coderequest;
      RelativeLayout coderequest = ViewBindings.findChildViewById(rootView, id);
      if (coderequest == null) {
        break missingId;
      }

      // The resource ID is coderequest_progress while the field is coderequestProgress, so
      // searching the layout XML for the field name will not find this view.
      id = R.id.coderequest_progress;
      ProgressBar coderequestProgress = ViewBindings.findChildViewById(rootView, id);
      if (coderequestProgress == null) {
        break missingId;
      }

      id = R.id.expiresLabel;
      TextView expiresLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiresLabel == null) {
        break missingId;
      }

      id = R.id.expiresStatus;
      TextView expiresStatus = ViewBindings.findChildViewById(rootView, id);
      if (expiresStatus == null) {
        break missingId;
      }

      id = R.id.purchasedContext;
      LinearLayout purchasedContext = ViewBindings.findChildViewById(rootView, id);
      if (purchasedContext == null) {
        break missingId;
      }

      id = R.id.purchasedLabel;
      TextView purchasedLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchasedLabel == null) {
        break missingId;
      }

      id = R.id.purchasedStatus;
      TextView purchasedStatus = ViewBindings.findChildViewById(rootView, id);
      if (purchasedStatus == null) {
        break missingId;
      }

      id = R.id.qrcontent;
      ConstraintLayout qrcontent = ViewBindings.findChildViewById(rootView, id);
      if (qrcontent == null) {
        break missingId;
      }

      id = R.id.qrsurface;
      // The binding only holds the SurfaceView reference; no surface callbacks are registered
      // here, so any drawing setup is left to the caller.
      SurfaceView qrsurface = ViewBindings.findChildViewById(rootView, id);
      if (qrsurface == null) {
        break missingId;
      }

      id = R.id.qrvalue;
      TextView qrvalue = ViewBindings.findChildViewById(rootView, id);
      if (qrvalue == null) {
        break missingId;
      }

      id = R.id.subsCodeCamera;
      Button subsCodeCamera = ViewBindings.findChildViewById(rootView, id);
      if (subsCodeCamera == null) {
        break missingId;
      }

      id = R.id.subsCodeEnter;
      Button subsCodeEnter = ViewBindings.findChildViewById(rootView, id);
      if (subsCodeEnter == null) {
        break missingId;
      }

      id = R.id.subsLabel;
      TextView subsLabel = ViewBindings.findChildViewById(rootView, id);
      if (subsLabel == null) {
        break missingId;
      }

      id = R.id.subsPurchase;
      Button subsPurchase = ViewBindings.findChildViewById(rootView, id);
      if (subsPurchase == null) {
        break missingId;
      }

      id = R.id.subsRenewing;
      TextView subsRenewing = ViewBindings.findChildViewById(rootView, id);
      if (subsRenewing == null) {
        break missingId;
      }

      id = R.id.subsStatus;
      // Last lookup; when several IDs are absent, the earliest one in this sequence is the one
      // reported, so reordering the lookups changes the error message.
      TextView subsStatus = ViewBindings.findChildViewById(rootView, id);
      if (subsStatus == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, which getRoot relies on; the 24
      // locals are passed in constructor order.
      return new FragmentAboutSubscriptionBinding((RelativeLayout) rootView, codeActiveLabel,
          codeDateLabel, codeExpiredLabel, codeInfo, codeInfoContext, codeLabel, codeLabelEnter,
          codeSubActiveInfo, coderequest, coderequestProgress, expiresLabel, expiresStatus,
          purchasedContext, purchasedLabel, purchasedStatus, qrcontent, qrsurface, qrvalue,
          subsCodeCamera, subsCodeEnter, subsLabel, subsPurchase, subsRenewing, subsStatus);
    }
    // getResourceName turns the int ID into its package:type/entry form, so the message names the
    // view rather than printing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks an expected view at bind time, rather than leaving
    // a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
