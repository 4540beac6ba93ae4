/*
 * Wraps the share-link dialog layout. inflate builds the view tree from
 * R.layout.dialog_h5_share_link and hands its root to bind. bind looks up each required child by
 * ID and packs the results into a holder with final fields. Callers reach the copy-link, cancel
 * and four share-target text views through public fields, and reach the LinearLayout root through
 * getRoot.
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

public final class DialogH5ShareLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView copyLinkText;

  @NonNull
  public final TextView shareQq;

  @NonNull
  public final TextView shareQqZone;

  @NonNull
  public final TextView shareWechat;

  @NonNull
  public final TextView shareWxMoment;

  private DialogH5ShareLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelText,
      @NonNull TextView copyLinkText, @NonNull TextView dialogTitle, @NonNull TextView shareQq,
      @NonNull TextView shareQqZone, @NonNull TextView shareWechat, @NonNull TextView shareWxMoment) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.copyLinkText = copyLinkText;
    this.shareQq = shareQq;
    this.shareQqZone = shareQqZone;
    this.shareWechat = shareWechat;
    this.shareWxMoment = shareWxMoment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogH5ShareLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned unattached and the inflater builds no layout
    // params for it from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogH5ShareLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent still supplies
    // the root's layout params, but with true the inflater would return the parent, so attaching
    // is done separately below and bind always receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_h5_share_link, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogH5ShareLinkBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the view that was just found
    // missing.
    int id;
    // Any null lookup breaks out of this labeled block to the error path. The lookups run in the
    // order below, so when several IDs are absent only the first one in that order is reported.
    missingId: {
      id = R.id.tv_cancel_share;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_copy_link;
      TextView copyLinkText = rootView.findViewById(id);
      if (copyLinkText == null) {
        break missingId;
      }

      id = R.id.tv_share_dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_share_qq;
      TextView shareQq = rootView.findViewById(id);
      if (shareQq == null) {
        break missingId;
      }

      id = R.id.tv_share_qq_zone;
      TextView shareQqZone = rootView.findViewById(id);
      if (shareQqZone == null) {
        break missingId;
      }

      id = R.id.tv_share_wechat;
      TextView shareWechat = rootView.findViewById(id);
      if (shareWechat == null) {
        break missingId;
      }

      id = R.id.tv_share_wx_moment;
      TextView shareWxMoment = rootView.findViewById(id);
      if (shareWxMoment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new DialogH5ShareLinkBinding((LinearLayout) rootView, cancelText, copyLinkText,
          dialogTitle, shareQq, shareQqZone, shareWechat, shareWxMoment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
