/*
 * Binds a layout whose root is itself a single RadioButton. There are no children to look up, so
 * the binding holds only the typed root.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvetec.R;

public final class RadioButtonItemBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    private RadioButtonItemBinding(@NonNull RadioButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the button comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioButtonItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters, and attaching happens below. Because of
        // that, attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.radio_button_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioButtonItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not a RadioButton.
        return new RadioButtonItemBinding((RadioButton) rootView);
    }
}
