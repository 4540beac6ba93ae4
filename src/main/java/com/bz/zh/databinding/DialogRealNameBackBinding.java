/*
 * Gives typed access to the views of the dialog_real_name_back layout, whose root is a
 * ConstraintLayout. Both inflate overloads pass their inflated root to bind, which requires six
 * child views by ID, including cl_bg, and stops at the first one that is absent. The private
 * constructor is reached only after all six lookups succeed, and the close icon, the two
 * BLTextView buttons and the two text views are then exposed as final fields.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogRealNameBackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final BLTextView cancelButton;

    @NonNull
    public final BLTextView confirmButton;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView titleText;

    /**
     * Called only from bind, with each argument already checked for null.
     */
    private DialogRealNameBackBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clBg, @NonNull ImageView closeIcon,
            @NonNull BLTextView cancelButton, @NonNull BLTextView confirmButton,
            @NonNull TextView contentText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRealNameBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRealNameBackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root rather than the parent;
        // the parent is used only to build matching LayoutParams.
        View root = inflater.inflate(R.layout.dialog_real_name_back, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, since addView is called on it here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout, because it is cast rather than looked up.
     */
    @NonNull
    public static DialogRealNameBackBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        missingId: {
            // cl_bg is checked first, so a layout that lacks it reports cl_bg even when later
            // views are missing as well.
            id = R.id.cl_bg;
            ConstraintLayout clBg = rootView.findViewById(id);
            if (clBg == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            // BLTextView comes from the com.noober.background library; if tv_cancel is declared as
            // another view class in the layout, this assignment throws ClassCastException.
            BLTextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            BLTextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new DialogRealNameBackBinding((ConstraintLayout) rootView, clBg, closeIcon,
                    cancelButton, confirmButton, contentText, titleText);
        }
        // id still holds the ID of the failed lookup, which getResourceName turns into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
