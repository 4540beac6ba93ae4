/*
 * Gives typed access to the views of the dialog_real_name_verify_modify layout, whose root is a
 * LinearLayout: a bottom_line container, three BLTextView buttons and an error message text. Both
 * inflate overloads end in bind, which requires all five children by ID and throws with the name
 * of the first one missing. The private constructor stores the found views in final fields, so the
 * binding cannot be built with any of them absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogRealNameVerifyModifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a LinearLayout, so the bottom_line view in the layout must be a LinearLayout or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final LinearLayout bottomLine;

    @NonNull
    public final BLTextView cancelButton;

    @NonNull
    public final BLTextView knowButton;

    @NonNull
    public final BLTextView modifyButton;

    @NonNull
    public final TextView errorMsgText;

    private DialogRealNameVerifyModifyBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomLine, @NonNull BLTextView cancelButton,
            @NonNull BLTextView knowButton, @NonNull BLTextView modifyButton,
            @NonNull TextView errorMsgText) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.cancelButton = cancelButton;
        this.knowButton = knowButton;
        this.modifyButton = modifyButton;
        this.errorMsgText = errorMsgText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRealNameVerifyModifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the caller must give the root LayoutParams when adding it to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRealNameVerifyModifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so matching LayoutParams can be built; with attachToRoot false
        // the returned view is the layout root.
        View root = inflater.inflate(R.layout.dialog_real_name_verify_modify, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast rather than looked up, so it must be a LinearLayout.
     */
    @NonNull
    public static DialogRealNameVerifyModifyBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        missingId: {
            // Lookups run in the order bottom_line, btn_cancel, btn_know, btn_modify,
            // tv_error_msg, and only the first missing ID is reported.
            id = R.id.bottom_line;
            LinearLayout bottomLine = rootView.findViewById(id);
            if (bottomLine == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            BLTextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.btn_know;
            BLTextView knowButton = rootView.findViewById(id);
            if (knowButton == null) {
                break missingId;
            }

            id = R.id.btn_modify;
            BLTextView modifyButton = rootView.findViewById(id);
            if (modifyButton == null) {
                break missingId;
            }

            // A plain TextView is enough here, unlike the three buttons, which must be BLTextView
            // instances.
            id = R.id.tv_error_msg;
            TextView errorMsgText = rootView.findViewById(id);
            if (errorMsgText == null) {
                break missingId;
            }

            return new DialogRealNameVerifyModifyBinding((LinearLayout) rootView, bottomLine,
                    cancelButton, knowButton, modifyButton, errorMsgText);
        }
        // id holds the ID of the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
