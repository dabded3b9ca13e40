/*
 * Binds a layout that is inflated straight into a caller's container. Its children become children
 * of that parent, and the parent itself becomes the binding root. There is no detached inflate
 * form, and bind does not cast the root, so any View whose subtree holds the six IDs can be bound.
 * bind checks the IDs in order and throws for the first one missing.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class ViewPipBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RelativeLayout logoLayout;

    @NonNull
    public final TextView pipDirection;

    @NonNull
    public final TextView pipDistance;

    @NonNull
    public final ImageView pipImg;

    @NonNull
    public final LinearLayout pipLayout;

    @NonNull
    public final TextView pipMil;

    private ViewPipBinding(@NonNull View rootView, @NonNull RelativeLayout logoLayout,
            @NonNull TextView pipDirection, @NonNull TextView pipDistance,
            @NonNull ImageView pipImg, @NonNull LinearLayout pipLayout, @NonNull TextView pipMil) {
        this.rootView = rootView;
        this.logoLayout = logoLayout;
        this.pipDirection = pipDirection;
        this.pipDistance = pipDistance;
        this.pipImg = pipImg;
        this.pipLayout = pipLayout;
        this.pipMil = pipMil;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPipBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parent is required because the inflated children have no other place to go. A null
        // fails here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This two-argument inflate attaches the layout's views to parent and returns parent, so
        // its result is not kept. bind then searches the parent, which may also hold children it
        // had before.
        inflater.inflate(R.layout.view_pip, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewPipBinding bind(@NonNull View rootView) {
        // On the first missing child, breaks out with its ID and reports it below.
        int id;
        // Order is logo_layout, pip_direction, pip_distance, pip_img, pip_layout, pip_mil. If
        // pip_img is missing, the message names pip_img and pip_layout and pip_mil are never
        // searched.
        missingId: {
            id = R.id.logo_layout;
            RelativeLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
            if (logoLayout == null) {
                break missingId;
            }

            id = R.id.pip_direction;
            TextView pipDirection = ViewBindings.findChildViewById(rootView, id);
            if (pipDirection == null) {
                break missingId;
            }

            id = R.id.pip_distance;
            TextView pipDistance = ViewBindings.findChildViewById(rootView, id);
            if (pipDistance == null) {
                break missingId;
            }

            id = R.id.pip_img;
            ImageView pipImg = ViewBindings.findChildViewById(rootView, id);
            if (pipImg == null) {
                break missingId;
            }

            id = R.id.pip_layout;
            LinearLayout pipLayout = ViewBindings.findChildViewById(rootView, id);
            if (pipLayout == null) {
                break missingId;
            }

            id = R.id.pip_mil;
            TextView pipMil = ViewBindings.findChildViewById(rootView, id);
            if (pipMil == null) {
                break missingId;
            }

            // rootView is stored as given with no cast. After inflate, getRoot therefore returns
            // the container that was passed in, not a view built from this layout.
            return new ViewPipBinding(rootView, logoLayout, pipDirection, pipDistance, pipImg,
                    pipLayout, pipMil);
        }
        // id holds the ID whose lookup just failed, and getResourceName gives the readable name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
