/*
 * Binds the fragment_state_poi layout, whose ConstraintLayout root holds a TextView noDataView and
 * a RecyclerView poiPerStateRecyclerView. inflate builds the tree, attaches it via addView only
 * when asked, then calls bind. bind finds both views by ID and either returns a holder with final
 * fields or throws a NullPointerException carrying the resource name of the first one missing.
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
 * POI per state list fragment view binding.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public final class FragmentStatePoiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView noDataView;

    @NonNull
    public final RecyclerView poiPerStateRecyclerView;

    /**
     * Reached only from bind once both lookups returned non-null views.
     */
    private FragmentStatePoiBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noDataView,
                                    @NonNull RecyclerView poiPerStateRecyclerView) {
        this.rootView = rootView;
        this.noDataView = noDataView;
        this.poiPerStateRecyclerView = poiPerStateRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStatePoiBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so no parent LayoutParams are built for
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStatePoiBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_state_poi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStatePoiBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup. If noDataView is present but poiPerStateRecyclerView
            // is not, id holds the second ID when the break jumps to the throw.
            id = R.id.noDataView;
            TextView noDataView = ViewBindings.findChildViewById(rootView, id);
            if (noDataView == null) {
                break missingId;
            }

            id = R.id.poiPerStateRecyclerView;
            RecyclerView poiPerStateRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (poiPerStateRecyclerView == null) {
                break missingId;
            }

            // Casting rootView fails with ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new FragmentStatePoiBinding((ConstraintLayout) rootView, noDataView, poiPerStateRecyclerView
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
