/*
 * Binds the fragment_direction_poi layout, a ConstraintLayout root with a TextView noDataView and
 * a RecyclerView poiRecyclerView. Both inflate overloads inflate the layout without attaching it,
 * add it to the parent on request, and pass it to bind. bind looks the two views up in order and
 * either builds the holder or throws naming the first absent ID.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

/**
 * Direction POI list fragment view binding.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public final class FragmentDirectionPoiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView noDataView;

    @NonNull
    public final RecyclerView poiRecyclerView;

    /**
     * Private, and bind is its one caller. Its two view arguments have different classes, so they
     * cannot be swapped silently.
     */
    private FragmentDirectionPoiBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView noDataView,
                                       @NonNull RecyclerView poiRecyclerView) {
        this.rootView = rootView;
        this.noDataView = noDataView;
        this.poiRecyclerView = poiRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDirectionPoiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDirectionPoiBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies LayoutParams only. Attaching, when asked, happens through addView, which
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_direction_poi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDirectionPoiBinding bind(@NonNull View rootView) {
        int id;
        // Checks noDataView before poiRecyclerView, so if both are absent the exception names
        // noDataView.
        missingId: {
            id = R.id.noDataView;
            TextView noDataView = ViewBindings.findChildViewById(rootView, id);
            if (noDataView == null) {
                break missingId;
            }

            id = R.id.poiRecyclerView;
            RecyclerView poiRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (poiRecyclerView == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout, or ClassCastException is
            // thrown.
            return new FragmentDirectionPoiBinding((ConstraintLayout) rootView, noDataView,
                    poiRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
