package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

/**
 * Binds a row with a RelativeLayout root and four required children: two ImageViews and two
 * TextViews. The inflate methods create the row and pass it to bind, and bind can also wrap a view
 * that is already inflated. bind looks up the children in order and either returns a holder with
 * all four set or throws for the first one it cannot find. Each field is final and refers to the
 * one view tree that was bound.
 */
public final class SearchItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final ImageView imageViewSearchMore;

    @NonNull
    public final TextView textViewDistance;

    @NonNull
    public final TextView textViewLabel;

    private SearchItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewIcon,
            @NonNull ImageView imageViewSearchMore, @NonNull TextView textViewDistance,
            @NonNull TextView textViewLabel) {
        this.rootView = rootView;
        this.imageViewIcon = imageViewIcon;
        this.imageViewSearchMore = imageViewSearchMore;
        this.textViewDistance = textViewDistance;
        this.textViewLabel = textViewLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must place the row itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used here only to derive layout parameters. Adding to it happens below, so
        // attachToParent true must come with a non-null parent.
        View root = inflater.inflate(R.layout.search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemBinding bind(@NonNull View rootView) {
        // On the first missing child, breaks out with its ID and reports it below.
        int id;
        // Search order is imageViewIcon, imageViewSearchMore, textViewDistance, textViewLabel. If
        // imageViewSearchMore is absent, the error names it and the two text views are not
        // searched.
        missingId: {
            id = R.id.imageViewIcon;
            ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcon == null) {
                break missingId;
            }

            id = R.id.imageViewSearchMore;
            ImageView imageViewSearchMore = ViewBindings.findChildViewById(rootView, id);
            if (imageViewSearchMore == null) {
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

            // The cast throws ClassCastException when the root is not a RelativeLayout.
            return new SearchItemBinding((RelativeLayout) rootView, imageViewIcon,
                    imageViewSearchMore, textViewDistance, textViewLabel);
        }
        // The message carries the resource name of the first missing child, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
