/*
 * Gives typed access to the views of the dialog_real_name_verify layout, whose root is a
 * LinearLayout: two buttons, a title, an awards container and three award icon and name pairs.
 * Both inflate overloads pass their inflated root to bind, which looks up all ten children in a
 * fixed order and stops at the first one missing. Only after every lookup succeeds does bind call
 * the private constructor, so each exposed field is non-null. The three award slots are separate
 * fields matched by the numeric suffix of their IDs, 01 to 03, and are not held as a collection.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLImageView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class DialogRealNameVerifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BLTextView goButton;

    @NonNull
    public final BLTextView laterButton;

    @NonNull
    public final BLImageView award1Icon;

    @NonNull
    public final BLImageView award2Icon;

    @NonNull
    public final BLImageView award3Icon;

    @NonNull
    public final BLLinearLayout awardsLayout;

    @NonNull
    public final BLTextView award1NameText;

    @NonNull
    public final BLTextView award2NameText;

    @NonNull
    public final BLTextView award3NameText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Reached only from bind, after each of the ten lookups has returned a non-null view.
     */
    private DialogRealNameVerifyBinding(@NonNull LinearLayout rootView,
            @NonNull BLTextView goButton, @NonNull BLTextView laterButton,
            @NonNull BLImageView award1Icon, @NonNull BLImageView award2Icon,
            @NonNull BLImageView award3Icon, @NonNull BLLinearLayout awardsLayout,
            @NonNull BLTextView award1NameText, @NonNull BLTextView award2NameText,
            @NonNull BLTextView award3NameText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.goButton = goButton;
        this.laterButton = laterButton;
        this.award1Icon = award1Icon;
        this.award2Icon = award2Icon;
        this.award3Icon = award3Icon;
        this.awardsLayout = awardsLayout;
        this.award1NameText = award1NameText;
        this.award2NameText = award2NameText;
        this.award3NameText = award3NameText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRealNameVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no LayoutParams come from the layout root's layout_
        // attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRealNameVerifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root, not the parent, so bind
        // starts from the right view.
        View root = inflater.inflate(R.layout.dialog_real_name_verify, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout at the end rather than looked up, so any other root class
     * throws ClassCastException.
     */
    @NonNull
    public static DialogRealNameVerifyBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        missingId: {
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

            // The award icons iv_award_01 to iv_award_03 map in order to award1Icon to award3Icon,
            // and are checked in that order, so a missing iv_award_02 is reported even if
            // iv_award_03 is also missing.
            id = R.id.iv_award_01;
            BLImageView award1Icon = rootView.findViewById(id);
            if (award1Icon == null) {
                break missingId;
            }

            id = R.id.iv_award_02;
            BLImageView award2Icon = rootView.findViewById(id);
            if (award2Icon == null) {
                break missingId;
            }

            id = R.id.iv_award_03;
            BLImageView award3Icon = rootView.findViewById(id);
            if (award3Icon == null) {
                break missingId;
            }

            // ll_awards is looked up on its own; the lookups do not check that the icon and name
            // views are its children, only that they sit somewhere under the root.
            id = R.id.ll_awards;
            BLLinearLayout awardsLayout = rootView.findViewById(id);
            if (awardsLayout == null) {
                break missingId;
            }

            // Each name text shares its number with an icon: tv_award_name_01 goes with
            // iv_award_01, and so on through 03.
            id = R.id.tv_award_name_01;
            BLTextView award1NameText = rootView.findViewById(id);
            if (award1NameText == null) {
                break missingId;
            }

            id = R.id.tv_award_name_02;
            BLTextView award2NameText = rootView.findViewById(id);
            if (award2NameText == null) {
                break missingId;
            }

            id = R.id.tv_award_name_03;
            BLTextView award3NameText = rootView.findViewById(id);
            if (award3NameText == null) {
                break missingId;
            }

            // tv_title must be an AppCompatTextView or a subclass, or the assignment throws
            // ClassCastException.
            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new DialogRealNameVerifyBinding((LinearLayout) rootView, goButton, laterButton,
                    award1Icon, award2Icon, award3Icon, awardsLayout, award1NameText, award2NameText,
                    award3NameText, titleText);
        }
        // id still holds the failed ID; getResourceName gives it in package:type/entry form for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
