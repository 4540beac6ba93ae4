/*
 * Binds the dialog_order_fail layout under a LinearLayout root. The layout has two buttons, a
 * recommendation logo and BLLinearLayout, account title and price texts, and an error message
 * text. inflate creates the views and calls bind. bind checks seven ids in order and throws,
 * naming the first one it cannot find.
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
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class DialogOrderFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under btn_left; rightButton is found under btn_right. Both are BLTextView, and bind
   * casts to that class.
   */
  @NonNull
  public final BLTextView leftButton;

  @NonNull
  public final BLTextView rightButton;

  @NonNull
  public final ImageView recommendLogo;

  /**
   * Found under ll_recommend as a BLLinearLayout, so the layout must declare that class at this
   * id.
   */
  @NonNull
  public final BLLinearLayout recommendLayout;

  @NonNull
  public final TextView accountPrice;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final TextView errorMsg;

  /**
   * Parameters keep the id-based names and are stored under the public field names, for example
   * btnLeft into leftButton and llRecommend into recommendLayout. Their order matches bind's
   * lookup order.
   */
  private DialogOrderFailBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnLeft, @NonNull BLTextView btnRight, @NonNull ImageView ivRecommendLogo,
      @NonNull BLLinearLayout llRecommend, @NonNull TextView accountPrice,
      @NonNull TextView accountTitle, @NonNull TextView errorMsg) {
    this.rootView = rootView;
    this.leftButton = btnLeft;
    this.rightButton = btnRight;
    this.recommendLogo = ivRecommendLogo;
    this.recommendLayout = llRecommend;
    this.accountPrice = accountPrice;
    this.accountTitle = accountTitle;
    this.errorMsg = errorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderFailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the addView below attaches only when asked. bind always gets
    // the layout root.
    View root = inflater.inflate(R.layout.dialog_order_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderFailBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the constructor's argument order, so a missing btn_left is reported even if
    // later ids are absent too.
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

      id = R.id.iv_recommend_logo;
      ImageView ivRecommendLogo = (ImageView) rootView.findViewById(id);
      if (ivRecommendLogo == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      BLLinearLayout llRecommend = (BLLinearLayout) rootView.findViewById(id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.tv_account_price;
      TextView accountPrice = (TextView) rootView.findViewById(id);
      if (accountPrice == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView accountTitle = (TextView) rootView.findViewById(id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView errorMsg = (TextView) rootView.findViewById(id);
      if (errorMsg == null) {
        break missingId;
      }

      return new DialogOrderFailBinding((LinearLayout) rootView, btnLeft, btnRight, ivRecommendLogo,
          llRecommend, accountPrice, accountTitle, errorMsg);
    }
    // Example: a layout lacking tv_error_msg passes six checks and throws with a message ending in
    // id/tv_error_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
