/*
 * Gives typed access to the views of the dialog_quick_login_repair layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, and callers can also call bind on a root they
 * inflated elsewhere. bind looks up each required child by ID and hands them to the private
 * constructor, so an instance exists only once every lookup has succeeded. The fields are final
 * and set once, so the binding keeps pointing at the views found at bind time even if the tree
 * changes later.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CircleProgress;
import com.bz.zh.widget.RadarLayout;

/**
 * Implementing ViewBinding lets generic code reach the inflated root through getRoot without
 * knowing this layout's views.
 */
public final class DialogQuickLoginRepairBinding implements ViewBinding {
    /**
     * The layout's root view, exposed only through getRoot, whose return type is narrowed to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircleProgress circleProgressBar;

    @NonNull
    public final ImageView repairResultIcon;

    @NonNull
    public final LinearLayout resultFailLayout;

    @NonNull
    public final LinearLayout resultSuccessLayout;

    @NonNull
    public final RadarLayout radarLayout;

    @NonNull
    public final RelativeLayout repairingLayout;

    @NonNull
    public final TextView failCloseText;

    @NonNull
    public final TextView failKfText;

    @NonNull
    public final TextView hideDialogText;

    @NonNull
    public final TextView launchGameText;

    @NonNull
    public final AppCompatTextView repairTipText;

    @NonNull
    public final TextView successCloseText;

    @NonNull
    public final TextView timeoutCloseText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Private, so instances come only from bind, after every argument has been checked for null
     * there.
     */
    private DialogQuickLoginRepairBinding(@NonNull LinearLayout rootView,
            @NonNull CircleProgress circleProgressBar, @NonNull ImageView repairResultIcon,
            @NonNull LinearLayout resultFailLayout, @NonNull LinearLayout resultSuccessLayout,
            @NonNull RadarLayout radarLayout, @NonNull RelativeLayout repairingLayout,
            @NonNull TextView failCloseText, @NonNull TextView failKfText,
            @NonNull TextView hideDialogText, @NonNull TextView launchGameText,
            @NonNull AppCompatTextView repairTipText, @NonNull TextView successCloseText,
            @NonNull TextView timeoutCloseText, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.circleProgressBar = circleProgressBar;
        this.repairResultIcon = repairResultIcon;
        this.resultFailLayout = resultFailLayout;
        this.resultSuccessLayout = resultSuccessLayout;
        this.radarLayout = radarLayout;
        this.repairingLayout = repairingLayout;
        this.failCloseText = failCloseText;
        this.failKfText = failKfText;
        this.hideDialogText = hideDialogText;
        this.launchGameText = launchGameText;
        this.repairTipText = repairTipText;
        this.successCloseText = successCloseText;
        this.timeoutCloseText = timeoutCloseText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater does not build LayoutParams from the layout root's layout_
     * attributes, so the caller must give the view its own params when adding it to a container.
     */
    @NonNull
    public static DialogQuickLoginRepairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static DialogQuickLoginRepairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build LayoutParams that fit
        // the parent, while still returning the layout's own root instead of the parent, which is
        // the view bind must start from.
        View root = inflater.inflate(R.layout.dialog_quick_login_repair, parent, false);
        if (attachToParent) {
            // The view is attached by hand after inflation, so the root passed to bind is still
            // the layout root even when the view is attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds these IDs. The root itself is not looked up but cast,
     * so it must be a LinearLayout or the cast at the end throws ClassCastException.
     */
    @NonNull
    public static DialogQuickLoginRepairBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path, with id still
        // holding the ID that was not found.
        missingId: {
            id = R.id.circle_progress_bar;
            // findViewById is generic, so a view found under this ID but of another class throws
            // ClassCastException at this assignment instead of being reported as missing.
            CircleProgress circleProgressBar = rootView.findViewById(id);
            if (circleProgressBar == null) {
                break missingId;
            }

            // The order of these lookups decides which ID is reported when several views are
            // absent: only the earliest one in this sequence is named.
            id = R.id.iv_repair_result;
            ImageView repairResultIcon = rootView.findViewById(id);
            if (repairResultIcon == null) {
                break missingId;
            }

            id = R.id.ll_result_fail;
            LinearLayout resultFailLayout = rootView.findViewById(id);
            if (resultFailLayout == null) {
                break missingId;
            }

            id = R.id.ll_result_success;
            LinearLayout resultSuccessLayout = rootView.findViewById(id);
            if (resultSuccessLayout == null) {
                break missingId;
            }

            id = R.id.radar_layout;
            RadarLayout radarLayout = rootView.findViewById(id);
            if (radarLayout == null) {
                break missingId;
            }

            id = R.id.rl_repair_ing;
            RelativeLayout repairingLayout = rootView.findViewById(id);
            if (repairingLayout == null) {
                break missingId;
            }

            id = R.id.tv_fail_close;
            TextView failCloseText = rootView.findViewById(id);
            if (failCloseText == null) {
                break missingId;
            }

            id = R.id.tv_fail_kf;
            TextView failKfText = rootView.findViewById(id);
            if (failKfText == null) {
                break missingId;
            }

            id = R.id.tv_hide_dialog;
            TextView hideDialogText = rootView.findViewById(id);
            if (hideDialogText == null) {
                break missingId;
            }

            id = R.id.tv_launch_game;
            TextView launchGameText = rootView.findViewById(id);
            if (launchGameText == null) {
                break missingId;
            }

            id = R.id.tv_repair_tip;
            AppCompatTextView repairTipText = rootView.findViewById(id);
            if (repairTipText == null) {
                break missingId;
            }

            id = R.id.tv_success_close;
            TextView successCloseText = rootView.findViewById(id);
            if (successCloseText == null) {
                break missingId;
            }

            id = R.id.tv_timeout_close;
            TextView timeoutCloseText = rootView.findViewById(id);
            if (timeoutCloseText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new DialogQuickLoginRepairBinding((LinearLayout) rootView, circleProgressBar,
                    repairResultIcon, resultFailLayout, resultSuccessLayout, radarLayout,
                    repairingLayout, failCloseText, failKfText, hideDialogText, launchGameText,
                    repairTipText, successCloseText, timeoutCloseText, titleText);
        }
        // Reached only through a break, so id is the ID that failed. getResourceName turns it into
        // package:type/entry form, so a missing title view yields a message ending in id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means a caller never receives a partly bound instance with null fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
