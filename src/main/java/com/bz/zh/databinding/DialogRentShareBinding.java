/*
 * Gives typed access to the views of the dialog_rent_share layout, whose root is a LinearLayout:
 * seven text views that act as share targets, copy link, create image and cancel. Both inflate
 * overloads end in bind, which looks up eight children by ID, including tv_share_dialog_title, and
 * stops at the first one missing. The private constructor receives the found views once all
 * lookups succeed and keeps them in final fields.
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

public final class DialogRentShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancelShareText;

    @NonNull
    public final TextView copyLinkText;

    @NonNull
    public final TextView createImageText;

    @NonNull
    public final TextView shareQqText;

    @NonNull
    public final TextView shareQqZoneText;

    @NonNull
    public final TextView shareWechatText;

    @NonNull
    public final TextView shareWxMomentText;

    /**
     * Called only from bind; its arguments follow the order of the lookups there, with the title
     * view fourth.
     */
    private DialogRentShareBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancelShareText, @NonNull TextView copyLinkText,
            @NonNull TextView createImageText, @NonNull TextView tvShareDialogTitle,
            @NonNull TextView shareQqText, @NonNull TextView shareQqZoneText,
            @NonNull TextView shareWechatText, @NonNull TextView shareWxMomentText) {
        this.rootView = rootView;
        this.cancelShareText = cancelShareText;
        this.copyLinkText = copyLinkText;
        this.createImageText = createImageText;
        this.shareQqText = shareQqText;
        this.shareQqZoneText = shareQqZoneText;
        this.shareWechatText = shareWechatText;
        this.shareWxMomentText = shareWxMomentText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRentShareBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the caller must give the root LayoutParams when attaching it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRentShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes LayoutParams; attachToRoot false makes the returned view the
        // layout root that bind needs.
        View root = inflater.inflate(R.layout.dialog_rent_share, parent, false);
        // A true attachToParent needs a non-null parent, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast rather than found by ID, so it must be a LinearLayout or ClassCastException
     * is thrown.
     */
    @NonNull
    public static DialogRentShareBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its ID.
        int id;
        missingId: {
            // The eight lookups run in a fixed order, and the exception names only the first
            // missing ID in that order.
            id = R.id.tv_cancel_share;
            TextView cancelShareText = rootView.findViewById(id);
            if (cancelShareText == null) {
                break missingId;
            }

            id = R.id.tv_copy_link;
            TextView copyLinkText = rootView.findViewById(id);
            if (copyLinkText == null) {
                break missingId;
            }

            id = R.id.tv_create_image;
            TextView createImageText = rootView.findViewById(id);
            if (createImageText == null) {
                break missingId;
            }

            // tv_share_dialog_title is required like the other views, so a layout without it makes
            // bind throw.
            id = R.id.tv_share_dialog_title;
            TextView tvShareDialogTitle = rootView.findViewById(id);
            if (tvShareDialogTitle == null) {
                break missingId;
            }

            // All share targets are typed as plain TextView, so any TextView subclass in the
            // layout satisfies these assignments.
            id = R.id.tv_share_qq;
            TextView shareQqText = rootView.findViewById(id);
            if (shareQqText == null) {
                break missingId;
            }

            id = R.id.tv_share_qq_zone;
            TextView shareQqZoneText = rootView.findViewById(id);
            if (shareQqZoneText == null) {
                break missingId;
            }

            id = R.id.tv_share_wechat;
            TextView shareWechatText = rootView.findViewById(id);
            if (shareWechatText == null) {
                break missingId;
            }

            id = R.id.tv_share_wx_moment;
            TextView shareWxMomentText = rootView.findViewById(id);
            if (shareWxMomentText == null) {
                break missingId;
            }

            return new DialogRentShareBinding((LinearLayout) rootView, cancelShareText, copyLinkText,
                    createImageText, tvShareDialogTitle, shareQqText, shareQqZoneText,
                    shareWechatText, shareWxMomentText);
        }
        // id still holds the ID of the failed lookup, given in package:type/entry form in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
