/*
 * Gives typed access to the two BLTextView buttons, btn_go and btn_later, of the
 * dialog_real_name_notice layout, whose root is a LinearLayout. Both inflate overloads end in
 * bind, which requires both buttons and otherwise throws with the ID of the first one missing.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogRealNameNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BLTextView goButton;

    @NonNull
    public final BLTextView laterButton;

    private DialogRealNameNoticeBinding(@NonNull LinearLayout rootView,
            @NonNull BLTextView goButton, @NonNull BLTextView laterButton) {
        this.rootView = rootView;
        this.goButton = goButton;
        this.laterButton = laterButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRealNameNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must supply LayoutParams when it places the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRealNameNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes LayoutParams; with attachToRoot false the returned view is the
        // layout root that bind expects.
        View root = inflater.inflate(R.layout.dialog_real_name_notice, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRealNameNoticeBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        missingId: {
            // btn_go is checked before btn_later, so when both are absent only btn_go is named in
            // the exception.
            id = R.id.btn_go;
            BLTextView goButton = rootView.findViewById(id);
            if (goButton == null) {
                break missingId;
            }

            id = R.id.btn_later;
            BLTextView laterButton = rootView.findViewById(id);
            if (laterButton == null) {
                break missingId;
            }

            // The root is cast, not found by ID, so bind throws ClassCastException if it is not a
            // LinearLayout.
            return new DialogRealNameNoticeBinding((LinearLayout) rootView, goButton, laterButton);
        }
        // The name comes from the ID that failed, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
