/*
 * Binds a row with a LinearLayout root and five required children: two RelativeLayouts, two
 * TextViews and one ImageView, each exposed as a non-null final field. The inflate methods build
 * the row from its layout and hand it to bind, and bind can also take a view inflated elsewhere.
 * In every case an instance exists only when all five children were found. Otherwise bind throws,
 * naming the first missing ID.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class SearchItem2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageViewSearchMore;

    @NonNull
    public final RelativeLayout leftSide;

    @NonNull
    public final RelativeLayout rightSide;

    @NonNull
    public final TextView textViewDistance;

    @NonNull
    public final TextView textViewLabel;

    private SearchItem2Binding(@NonNull LinearLayout rootView,
            @NonNull ImageView imageViewSearchMore, @NonNull RelativeLayout leftSide,
            @NonNull RelativeLayout rightSide, @NonNull TextView textViewDistance,
            @NonNull TextView textViewLabel) {
        this.rootView = rootView;
        this.imageViewSearchMore = imageViewSearchMore;
        this.leftSide = leftSide;
        this.rightSide = rightSide;
        this.textViewDistance = textViewDistance;
        this.textViewLabel = textViewLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItem2Binding inflate(@NonNull LayoutInflater inflater) {
        // This single-argument form uses no parent and no attach. The row is returned detached and
        // without layout parameters taken from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItem2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only shapes the root's layout parameters. Attaching is the job of the
        // next step, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.search_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItem2Binding bind(@NonNull View rootView) {
        // On the first missing child, breaks out with its ID and reports it below.
        int id;
        // Children are searched in a fixed order: imageViewSearchMore, leftSide, rightSide,
        // textViewDistance, textViewLabel. A layout missing both leftSide and textViewLabel
        // therefore fails naming leftSide only.
        missingId: {
            id = R.id.imageViewSearchMore;
            ImageView imageViewSearchMore = ViewBindings.findChildViewById(rootView, id);
            if (imageViewSearchMore == null) {
                break missingId;
            }

            id = R.id.leftSide;
            RelativeLayout leftSide = ViewBindings.findChildViewById(rootView, id);
            if (leftSide == null) {
                break missingId;
            }

            id = R.id.rightSide;
            RelativeLayout rightSide = ViewBindings.findChildViewById(rootView, id);
            if (rightSide == null) {
                break missingId;
            }

            id = R.id.textViewDistance;
            TextView textViewDistance = ViewBindings.findChildViewById(rootView, id);
            if (textViewDistance == null) {
                break missingId;
            }

            id = R.id.textViewLabel;
            TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout. At this
            // point every child reference is non-null.
            return new SearchItem2Binding((LinearLayout) rootView, imageViewSearchMore, leftSide,
                    rightSide, textViewDistance, textViewLabel);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
