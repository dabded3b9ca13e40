/*
 * Wraps one inflated header row and exposes its city text, state text and inner LinearLayout as
 * typed, non-null fields. Both inflate methods build the row from its layout and end in bind,
 * which can also take a view inflated elsewhere. bind looks up each child by ID and builds the
 * holder only when all three are present. The fields are final, so an instance stays tied to the
 * one view tree it was bound to.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class PoiPerStateHeaderListViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView poiPerStateHeaderCity;

    @NonNull
    public final LinearLayout poiPerStateHeaderLayout;

    @NonNull
    public final TextView poiPerStateHeaderState;

    private PoiPerStateHeaderListViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView poiPerStateHeaderCity,
            @NonNull LinearLayout poiPerStateHeaderLayout,
            @NonNull TextView poiPerStateHeaderState) {
        this.rootView = rootView;
        this.poiPerStateHeaderCity = poiPerStateHeaderCity;
        this.poiPerStateHeaderLayout = poiPerStateHeaderLayout;
        this.poiPerStateHeaderState = poiPerStateHeaderState;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // This is the same ConstraintLayout that bind received, so callers can add it to a
        // container or a list row.
        return rootView;
    }

    @NonNull
    public static PoiPerStateHeaderListViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets no layout parameters from any container and comes back
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PoiPerStateHeaderListViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build the root's layout parameters from it, while
        // attach stays false here. The row is attached only on the next line, so attachToParent
        // may be true only with a non-null parent.
        View root = inflater.inflate(R.layout.poi_per_state_header_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PoiPerStateHeaderListViewBinding bind(@NonNull View rootView) {
        // On the first missing child, breaks out with its ID and reports it below.
        int id;
        missingId: {
            id = R.id.poiPerStateHeaderCity;
            TextView poiPerStateHeaderCity = ViewBindings.findChildViewById(rootView, id);
            if (poiPerStateHeaderCity == null) {
                break missingId;
            }

            id = R.id.poiPerStateHeaderLayout;
            LinearLayout poiPerStateHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (poiPerStateHeaderLayout == null) {
                break missingId;
            }

            id = R.id.poiPerStateHeaderState;
            TextView poiPerStateHeaderState = ViewBindings.findChildViewById(rootView, id);
            if (poiPerStateHeaderState == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout. All three
            // children were found, so no constructor argument is null.
            return new PoiPerStateHeaderListViewBinding((ConstraintLayout) rootView, poiPerStateHeaderCity,
                    poiPerStateHeaderLayout, poiPerStateHeaderState);
        }
        // id still holds the last ID tried. If poiPerStateHeaderLayout is missing, the message
        // names that ID and poiPerStateHeaderState is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
