/*
 * Binds the fragment_yearly_list_events layout, a ConstraintLayout root with a RecyclerView
 * eventsRecyclerView and a TextView noDataView. The inflate overloads create the tree, attach it
 * through addView only when asked, and hand it to bind. bind resolves both IDs in turn and either
 * constructs a holder of final fields or throws a NullPointerException naming the missing
 * resource.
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
 * Yearly events list fragment view binding.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public final class FragmentYearlyListEventsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView eventsRecyclerView;

    @NonNull
    public final TextView noDataView;

    /**
     * Parameter order puts the RecyclerView before the TextView, matching the field order and the
     * lookup order in bind.
     */
    private FragmentYearlyListEventsBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull RecyclerView eventsRecyclerView,
                                           @NonNull TextView noDataView) {
        this.rootView = rootView;
        this.eventsRecyclerView = eventsRecyclerView;
        this.noDataView = noDataView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentYearlyListEventsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentYearlyListEventsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent, LayoutInflater creates LayoutParams for the root but does not attach it.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_yearly_list_events, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentYearlyListEventsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Unlike the two POI list bindings, this one checks the RecyclerView first, so with
            // both views absent the message names eventsRecyclerView.
            id = R.id.eventsRecyclerView;
            RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (eventsRecyclerView == null) {
                break missingId;
            }

            id = R.id.noDataView;
            TextView noDataView = ViewBindings.findChildViewById(rootView, id);
            if (noDataView == null) {
                break missingId;
            }

            return new FragmentYearlyListEventsBinding((ConstraintLayout) rootView, eventsRecyclerView,
                    noDataView);
        }
        // Resolves the last ID tried rather than a fixed one, so the message points at the lookup
        // that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
