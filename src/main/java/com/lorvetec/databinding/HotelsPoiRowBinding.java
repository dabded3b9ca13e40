/*
 * Binds the hotels_poi_row layout, a RelativeLayout root holding a single TextView named textView.
 * inflate builds the row, attaches it via addView only when asked, and calls bind. bind looks up
 * that one ID and throws a NullPointerException with its resource name if it is absent.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

/**
 * Hotels POI row view binding.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public final class HotelsPoiRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView textView;

    /**
     * Private; bind creates instances only after textView was found.
     */
    private HotelsPoiRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HotelsPoiRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HotelsPoiRowBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, if given, only shapes the root's LayoutParams here. Attaching is a separate
        // addView call that needs a non-null parent.
        View root = inflater.inflate(R.layout.hotels_poi_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HotelsPoiRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // There is only one lookup, so on failure id can only be R.id.textView.
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Throws ClassCastException if the row root is not a RelativeLayout.
            return new HotelsPoiRowBinding((RelativeLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
