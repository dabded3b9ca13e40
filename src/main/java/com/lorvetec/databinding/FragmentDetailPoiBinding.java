/*
 * Holds typed references to the 35 views of the fragment_detail_poi layout plus its RelativeLayout
 * root, so callers reach each view through a final field instead of repeated lookups. The two
 * inflate overloads build the view tree with LayoutInflater, add it to a parent if asked, and hand
 * it to bind. bind can also be called directly on a tree inflated elsewhere. It finds each view by
 * ID in alphabetical order of ID name and stops at the first one that is absent, throwing with
 * that ID's resource name. Only when all 35 are found does it call the private constructor, and
 * the fields never change after that.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvetec.R;

/**
 * POI detail fragment view binding.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public final class FragmentDetailPoiBinding implements ViewBinding {
    /**
     * Top-level view of the layout, held privately and exposed only through getRoot. bind fills it
     * by casting the view it was given, so a root that is not a RelativeLayout fails there with
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is assigned once in the constructor and is non-null on any instance,
     * since bind throws before construction when a lookup returns null. The declared class is what
     * bind expects; a view with the right ID but an unrelated class makes the assignment in bind
     * throw ClassCastException.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * The call, navigate and show-map fields each come as an ImageView, a TextView and a
     * RelativeLayout wrap layout. Each of the nine is looked up by its own ID rather than reached
     * through its wrap layout.
     */
    @NonNull
    public final ImageView callButtonImage;

    @NonNull
    public final TextView callButtonText;

    /**
     * Many fields here share the RelativeLayout class with the root, so the type alone does not
     * tell them apart; only the ID used in bind decides which container lands in which field.
     */
    @NonNull
    public final RelativeLayout callButtonWrapLayout;

    @NonNull
    public final ImageView navigateButtonImage;

    @NonNull
    public final TextView navigateButtonText;

    @NonNull
    public final RelativeLayout navigateButtonWrapLayout;

    /**
     * Typed as the androidx NestedScrollView, so a framework ScrollView under this ID would not
     * satisfy the cast in bind.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * poiAddressContext, poiDistanceContext and poiPhoneContext are RelativeLayout containers
     * bound on their own, separately from the TextViews whose names they share.
     */
    @NonNull
    public final RelativeLayout poiAddressContext;

    /**
     * Address, opening hours, phone and distance each have a value TextView and a separate label
     * TextView. That gives four value/label pairs, and bind checks the two members of each pair
     * one right after the other.
     */
    @NonNull
    public final TextView poiDetailAddress;

    @NonNull
    public final TextView poiDetailAddressLabel;

    @NonNull
    public final RelativeLayout poiDetailBody;

    @NonNull
    public final TextView poiDetailDescription;

    @NonNull
    public final RelativeLayout poiDetailFooter;

    @NonNull
    public final RelativeLayout poiDetailFooterNavigation;

    @NonNull
    public final TextView poiDetailImageCopyright;

    @NonNull
    public final ImageView poiDetailMainImage;

    @NonNull
    public final TextView poiDetailOpeningHours;

    @NonNull
    public final TextView poiDetailOpeningHoursLabel;

    @NonNull
    public final TextView poiDetailPhone;

    @NonNull
    public final TextView poiDetailPhoneLabel;

    /**
     * Route and type each pair a TextView with an ImageView: poiDetailRoute with
     * poiDetailRouteImage, and poiDetailType with poiDetailTypeImage.
     */
    @NonNull
    public final TextView poiDetailRoute;

    @NonNull
    public final ImageView poiDetailRouteImage;

    @NonNull
    public final TextView poiDetailTextCopyright;

    @NonNull
    public final TextView poiDetailType;

    @NonNull
    public final ImageView poiDetailTypeImage;

    @NonNull
    public final RelativeLayout poiDistanceContext;

    @NonNull
    public final TextView poiDistanceLabel;

    @NonNull
    public final TextView poiDistanceValue;

    @NonNull
    public final RelativeLayout poiPhoneContext;

    /**
     * Toolbar container bound as a RelativeLayout; textViewToolbarActivityName is a separate field
     * with its own lookup, not reached through this one.
     */
    @NonNull
    public final RelativeLayout relativeLayoutToolbar;

    @NonNull
    public final ImageView showMapButtonImage;

    @NonNull
    public final TextView showMapButtonText;

    @NonNull
    public final RelativeLayout showMapButtonWrapLayout;

    /**
     * Final lookup in bind, number 35. If it alone is missing, all 34 earlier lookups succeed and
     * the throw still reports this ID.
     */
    @NonNull
    public final TextView textViewToolbarActivityName;

    /**
     * Private, and the class creates instances only in bind. Arguments are positional and
     * seventeen of them are TextViews, so swapping two in the bind call would compile yet wire
     * views to the wrong fields.
     */
    private FragmentDetailPoiBinding(@NonNull RelativeLayout rootView,
                                    @NonNull AppBarLayout appBarLayout, @NonNull ImageView callButtonImage,
                                    @NonNull TextView callButtonText,
                                    @NonNull RelativeLayout callButtonWrapLayout,
                                    @NonNull ImageView navigateButtonImage,
                                    @NonNull TextView navigateButtonText,
                                    @NonNull RelativeLayout navigateButtonWrapLayout,
                                    @NonNull NestedScrollView nestedScrollView,
                                    @NonNull RelativeLayout poiAddressContext,
                                    @NonNull TextView poiDetailAddress,
                                    @NonNull TextView poiDetailAddressLabel,
                                    @NonNull RelativeLayout poiDetailBody,
                                    @NonNull TextView poiDetailDescription,
                                    @NonNull RelativeLayout poiDetailFooter,
                                    @NonNull RelativeLayout poiDetailFooterNavigation,
                                    @NonNull TextView poiDetailImageCopyright,
                                    @NonNull ImageView poiDetailMainImage,
                                    @NonNull TextView poiDetailOpeningHours,
                                    @NonNull TextView poiDetailOpeningHoursLabel,
                                    @NonNull TextView poiDetailPhone,
                                    @NonNull TextView poiDetailPhoneLabel,
                                    @NonNull TextView poiDetailRoute,
                                    @NonNull ImageView poiDetailRouteImage,
                                    @NonNull TextView poiDetailTextCopyright,
                                    @NonNull TextView poiDetailType,
                                    @NonNull ImageView poiDetailTypeImage,
                                    @NonNull RelativeLayout poiDistanceContext,
                                    @NonNull TextView poiDistanceLabel,
                                    @NonNull TextView poiDistanceValue,
                                    @NonNull RelativeLayout poiPhoneContext,
                                    @NonNull RelativeLayout relativeLayoutToolbar,
                                    @NonNull ImageView showMapButtonImage,
                                    @NonNull TextView showMapButtonText,
                                    @NonNull RelativeLayout showMapButtonWrapLayout,
                                    @NonNull TextView textViewToolbarActivityName) {
        // Plain stores with no view access. The fields are final, so a binding stays tied to the
        // views of one bind call, and a re-inflated layout needs a new binding.
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.callButtonImage = callButtonImage;
        this.callButtonText = callButtonText;
        this.callButtonWrapLayout = callButtonWrapLayout;
        this.navigateButtonImage = navigateButtonImage;
        this.navigateButtonText = navigateButtonText;
        this.navigateButtonWrapLayout = navigateButtonWrapLayout;
        this.nestedScrollView = nestedScrollView;
        this.poiAddressContext = poiAddressContext;
        this.poiDetailAddress = poiDetailAddress;
        this.poiDetailAddressLabel = poiDetailAddressLabel;
        this.poiDetailBody = poiDetailBody;
        this.poiDetailDescription = poiDetailDescription;
        this.poiDetailFooter = poiDetailFooter;
        this.poiDetailFooterNavigation = poiDetailFooterNavigation;
        this.poiDetailImageCopyright = poiDetailImageCopyright;
        this.poiDetailMainImage = poiDetailMainImage;
        this.poiDetailOpeningHours = poiDetailOpeningHours;
        this.poiDetailOpeningHoursLabel = poiDetailOpeningHoursLabel;
        this.poiDetailPhone = poiDetailPhone;
        this.poiDetailPhoneLabel = poiDetailPhoneLabel;
        this.poiDetailRoute = poiDetailRoute;
        this.poiDetailRouteImage = poiDetailRouteImage;
        this.poiDetailTextCopyright = poiDetailTextCopyright;
        this.poiDetailType = poiDetailType;
        this.poiDetailTypeImage = poiDetailTypeImage;
        this.poiDistanceContext = poiDistanceContext;
        this.poiDistanceLabel = poiDistanceLabel;
        this.poiDistanceValue = poiDistanceValue;
        this.poiPhoneContext = poiPhoneContext;
        this.relativeLayoutToolbar = relativeLayoutToolbar;
        this.showMapButtonImage = showMapButtonImage;
        this.showMapButtonText = showMapButtonText;
        this.showMapButtonWrapLayout = showMapButtonWrapLayout;
        this.textViewToolbarActivityName = textViewToolbarActivityName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the root passed to bind. The RelativeLayout return type narrows the View
        // declared by ViewBinding.getRoot, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static FragmentDetailPoiBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching. With a null parent,
        // LayoutInflater does not turn the root element's layout_ attributes into LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailPoiBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is passed only so LayoutInflater can build matching LayoutParams
        // for the root. The attach flag is fixed to false and attaching is done below, so bind
        // sees the same tree either way.
        View root = inflater.inflate(R.layout.fragment_detail_poi, parent, false);
        // attachToParent true needs a non-null parent, as addView is called on it; addView uses
        // the LayoutParams produced by the inflate call above.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching and searches below root, so attaching does not change
        // which views it finds. A missing view throws here, when root may already have been added
        // to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentDetailPoiBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the ID of the failed lookup survives the break and
        // reaches the error path.
        int id;
        // Labeled block used as an early exit: each null check breaks out past the return, landing
        // on the error code after the block. The label shares its name with the String below,
        // which Java allows because labels and variables live in separate namespaces.
        missingId: {
            // Each step stores the ID before looking it up, so id holds the ID of the lookup that
            // last ran. Lookups go in alphabetical order of ID name, 35 in all, and the first
            // absent one is the one reported.
            id = R.id.appBarLayout;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and returns null when nothing matches.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.callButtonImage;
            ImageView callButtonImage = ViewBindings.findChildViewById(rootView, id);
            if (callButtonImage == null) {
                break missingId;
            }

            id = R.id.callButtonText;
            TextView callButtonText = ViewBindings.findChildViewById(rootView, id);
            if (callButtonText == null) {
                break missingId;
            }

            id = R.id.callButtonWrapLayout;
            RelativeLayout callButtonWrapLayout = ViewBindings.findChildViewById(rootView, id);
            if (callButtonWrapLayout == null) {
                break missingId;
            }

            id = R.id.navigateButtonImage;
            ImageView navigateButtonImage = ViewBindings.findChildViewById(rootView, id);
            if (navigateButtonImage == null) {
                break missingId;
            }

            id = R.id.navigateButtonText;
            TextView navigateButtonText = ViewBindings.findChildViewById(rootView, id);
            if (navigateButtonText == null) {
                break missingId;
            }

            id = R.id.navigateButtonWrapLayout;
            RelativeLayout navigateButtonWrapLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigateButtonWrapLayout == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.poiAddressContext;
            RelativeLayout poiAddressContext = ViewBindings.findChildViewById(rootView, id);
            if (poiAddressContext == null) {
                break missingId;
            }

            id = R.id.poiDetailAddress;
            TextView poiDetailAddress = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailAddress == null) {
                break missingId;
            }

            id = R.id.poiDetailAddressLabel;
            TextView poiDetailAddressLabel = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailAddressLabel == null) {
                break missingId;
            }

            id = R.id.poiDetailBody;
            RelativeLayout poiDetailBody = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailBody == null) {
                break missingId;
            }

            id = R.id.poiDetailDescription;
            TextView poiDetailDescription = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailDescription == null) {
                break missingId;
            }

            id = R.id.poiDetailFooter;
            RelativeLayout poiDetailFooter = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailFooter == null) {
                break missingId;
            }

            id = R.id.poiDetailFooterNavigation;
            RelativeLayout poiDetailFooterNavigation = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailFooterNavigation == null) {
                break missingId;
            }

            id = R.id.poiDetailImageCopyright;
            TextView poiDetailImageCopyright = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailImageCopyright == null) {
                break missingId;
            }

            id = R.id.poiDetailMainImage;
            ImageView poiDetailMainImage = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailMainImage == null) {
                break missingId;
            }

            id = R.id.poiDetailOpeningHours;
            TextView poiDetailOpeningHours = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailOpeningHours == null) {
                break missingId;
            }

            id = R.id.poiDetailOpeningHoursLabel;
            TextView poiDetailOpeningHoursLabel = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailOpeningHoursLabel == null) {
                break missingId;
            }

            // Worked case: if poiDetailPhone and poiDistanceValue are both absent, lookups 1 to 19
            // succeed and lookup 20 here breaks out. The exception names poiDetailPhone, and
            // poiDistanceValue, lookup 29, is never tried.
            id = R.id.poiDetailPhone;
            TextView poiDetailPhone = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailPhone == null) {
                break missingId;
            }

            id = R.id.poiDetailPhoneLabel;
            TextView poiDetailPhoneLabel = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailPhoneLabel == null) {
                break missingId;
            }

            id = R.id.poiDetailRoute;
            TextView poiDetailRoute = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailRoute == null) {
                break missingId;
            }

            id = R.id.poiDetailRouteImage;
            ImageView poiDetailRouteImage = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailRouteImage == null) {
                break missingId;
            }

            id = R.id.poiDetailTextCopyright;
            TextView poiDetailTextCopyright = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailTextCopyright == null) {
                break missingId;
            }

            id = R.id.poiDetailType;
            TextView poiDetailType = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailType == null) {
                break missingId;
            }

            id = R.id.poiDetailTypeImage;
            ImageView poiDetailTypeImage = ViewBindings.findChildViewById(rootView, id);
            if (poiDetailTypeImage == null) {
                break missingId;
            }

            id = R.id.poiDistanceContext;
            RelativeLayout poiDistanceContext = ViewBindings.findChildViewById(rootView, id);
            if (poiDistanceContext == null) {
                break missingId;
            }

            id = R.id.poiDistanceLabel;
            TextView poiDistanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (poiDistanceLabel == null) {
                break missingId;
            }

            id = R.id.poiDistanceValue;
            TextView poiDistanceValue = ViewBindings.findChildViewById(rootView, id);
            if (poiDistanceValue == null) {
                break missingId;
            }

            id = R.id.poiPhoneContext;
            RelativeLayout poiPhoneContext = ViewBindings.findChildViewById(rootView, id);
            if (poiPhoneContext == null) {
                break missingId;
            }

            id = R.id.relativeLayoutToolbar;
            RelativeLayout relativeLayoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutToolbar == null) {
                break missingId;
            }

            id = R.id.showMapButtonImage;
            ImageView showMapButtonImage = ViewBindings.findChildViewById(rootView, id);
            if (showMapButtonImage == null) {
                break missingId;
            }

            id = R.id.showMapButtonText;
            TextView showMapButtonText = ViewBindings.findChildViewById(rootView, id);
            if (showMapButtonText == null) {
                break missingId;
            }

            id = R.id.showMapButtonWrapLayout;
            RelativeLayout showMapButtonWrapLayout = ViewBindings.findChildViewById(rootView, id);
            if (showMapButtonWrapLayout == null) {
                break missingId;
            }

            id = R.id.textViewToolbarActivityName;
            TextView textViewToolbarActivityName = ViewBindings.findChildViewById(rootView, id);
            if (textViewToolbarActivityName == null) {
                break missingId;
            }

            // Reached only when all 35 lookups found a view. The cast assumes the root is a
            // RelativeLayout, and the arguments follow the constructor's order exactly.
            return new FragmentDetailPoiBinding((RelativeLayout) rootView, appBarLayout, callButtonImage,
                    callButtonText, callButtonWrapLayout, navigateButtonImage, navigateButtonText,
                    navigateButtonWrapLayout, nestedScrollView, poiAddressContext, poiDetailAddress,
                    poiDetailAddressLabel, poiDetailBody, poiDetailDescription, poiDetailFooter,
                    poiDetailFooterNavigation, poiDetailImageCopyright, poiDetailMainImage,
                    poiDetailOpeningHours, poiDetailOpeningHoursLabel, poiDetailPhone,
                    poiDetailPhoneLabel, poiDetailRoute, poiDetailRouteImage,
                    poiDetailTextCopyright, poiDetailType, poiDetailTypeImage, poiDistanceContext,
                    poiDistanceLabel, poiDistanceValue, poiPhoneContext, relativeLayoutToolbar,
                    showMapButtonImage, showMapButtonText, showMapButtonWrapLayout,
                    textViewToolbarActivityName);
        }
        // getResourceName turns the numeric ID into package:type/name form, e.g.
        // "com.lorvetec:id/poiDetailPhone", so the message names the absent layout
        // element.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals the absent view with a NullPointerException carrying the resource name rather
        // than returning null, so inflate callers get the same exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
