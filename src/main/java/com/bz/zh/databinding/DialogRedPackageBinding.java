/*
 * Gives typed access to the views of the dialog_red_package layout, whose root is a
 * RelativeLayout: a RecyclerView and a BLTextView button. Both inflate overloads end in bind,
 * which requires both views and throws with the ID of the first one missing, so every instance has
 * both fields set.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogRedPackageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Only located here; this binding sets no adapter or layout manager on the list.
     */
    @NonNull
    public final RecyclerView redPackageList;

    @NonNull
    public final BLTextView useRedPackageButton;

    private DialogRedPackageBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView redPackageList, @NonNull BLTextView useRedPackageButton) {
        this.rootView = rootView;
        this.redPackageList = redPackageList;
        this.useRedPackageButton = useRedPackageButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRedPackageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no LayoutParams from its layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRedPackageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the RelativeLayout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.dialog_red_package, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRedPackageBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // rv_red_package is checked before tv_use_red_package, so if both are absent only
        // rv_red_package is named.
        missingId: {
            id = R.id.rv_red_package;
            RecyclerView redPackageList = rootView.findViewById(id);
            if (redPackageList == null) {
                break missingId;
            }

            id = R.id.tv_use_red_package;
            BLTextView useRedPackageButton = rootView.findViewById(id);
            if (useRedPackageButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a RelativeLayout.
            return new DialogRedPackageBinding((RelativeLayout) rootView, redPackageList,
                    useRedPackageButton);
        }
        // getResourceName turns the failed ID into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
