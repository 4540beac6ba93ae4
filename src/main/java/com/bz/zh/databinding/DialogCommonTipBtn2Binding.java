/*
 * Inflates dialog_common_tip_btn2 and binds its two BLTextView buttons, close image, title and
 * message views. The inflate overloads create the tree and call bind, which checks five IDs in a
 * fixed order. If all five are found, bind returns an instance holding every one of them. The
 * first one missing raises a NullPointerException carrying its resource name.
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
import com.noober.background.view.BLTextView;

/**
 * Fields are set once in the constructor and never reassigned, so a binding stays tied to the tree
 * it was made from.
 */
public final class DialogCommonTipBtn2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnLeft;

  @NonNull
  public final BLTextView btnRight;

  @NonNull
  public final ImageView ivBottomClose;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvMsg;

  private DialogCommonTipBtn2Binding(@NonNull LinearLayout rootView, @NonNull BLTextView btnLeft,
      @NonNull BLTextView btnRight, @NonNull ImageView ivBottomClose,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.ivBottomClose = ivBottomClose;
    this.tvDialogTitle = tvDialogTitle;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTipBtn2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the other overload with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTipBtn2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root. Attaching is left to
    // addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_common_tip_btn2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTipBtn2Binding bind(@NonNull View rootView) {
    int id;
    // Example: if tv_dialog_title is absent, btn_left, btn_right and iv_bottom_close pass, the
    // break leaves id at R.id.tv_dialog_title, and tv_msg is never looked up.
    missingId: {
      id = R.id.btn_left;
      BLTextView btnLeft = (BLTextView) rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      BLTextView btnRight = (BLTextView) rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.iv_bottom_close;
      ImageView ivBottomClose = (ImageView) rootView.findViewById(id);
      if (ivBottomClose == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = (TextView) rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogCommonTipBtn2Binding((LinearLayout) rootView, btnLeft, btnRight, ivBottomClose,
          tvDialogTitle, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
