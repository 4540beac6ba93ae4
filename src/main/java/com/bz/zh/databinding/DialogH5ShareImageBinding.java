/*
 * Binds the dialog_h5_share_image layout, whose root is a LinearLayout, to an image, a cancel
 * text, a save text and three share texts. bind resolves ids in a fixed order, ending with the
 * three share views, and throws naming the first absent one. It also requires
 * tv_share_dialog_title and passes the root itself a second time, as rootLayout, to the
 * constructor.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogH5ShareImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvCancelShare;

  @NonNull
  public final TextView tvSaveImage;

  @NonNull
  public final TextView tvShareQq;

  @NonNull
  public final TextView tvShareWechat;

  @NonNull
  public final TextView tvShareWxMoment;

  /**
   * rootLayout and rootView receive the same object from bind; getRoot returns the rootView field.
   */
  private DialogH5ShareImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvCancelShare,
      @NonNull TextView tvSaveImage, @NonNull TextView title,
      @NonNull TextView tvShareQq,
      @NonNull TextView tvShareWechat, @NonNull TextView tvShareWxMoment) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvCancelShare = tvCancelShare;
    this.tvSaveImage = tvSaveImage;
    this.tvShareQq = tvShareQq;
    this.tvShareWechat = tvShareWechat;
    this.tvShareWxMoment = tvShareWxMoment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogH5ShareImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogH5ShareImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind needs, while parent
    // still supplies layout params when given.
    View root = inflater.inflate(R.layout.dialog_h5_share_image, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogH5ShareImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // The root is cast before the remaining lookups, so once iv_pic has been found, a
      // non-LinearLayout root throws ClassCastException here rather than a missing-view exception.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tv_cancel_share;
      TextView tvCancelShare = rootView.findViewById(id);
      if (tvCancelShare == null) {
        break missingId;
      }

      id = R.id.tv_save_image;
      TextView tvSaveImage = rootView.findViewById(id);
      if (tvSaveImage == null) {
        break missingId;
      }

      // The dialog title text is required: its absence fails bind even when the share buttons are
      // present.
      id = R.id.tv_share_dialog_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_share_qq;
      TextView tvShareQq = rootView.findViewById(id);
      if (tvShareQq == null) {
        break missingId;
      }

      id = R.id.tv_share_wechat;
      TextView tvShareWechat = rootView.findViewById(id);
      if (tvShareWechat == null) {
        break missingId;
      }

      id = R.id.tv_share_wx_moment;
      TextView tvShareWxMoment = rootView.findViewById(id);
      if (tvShareWxMoment == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object cast above, so this cannot fail once
      // that cast has passed.
      return new DialogH5ShareImageBinding((LinearLayout) rootView, ivPic, rootLayout, tvCancelShare,
          tvSaveImage, title, tvShareQq, tvShareWechat, tvShareWxMoment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
