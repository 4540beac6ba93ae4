/*
 * Binds the dialog_new_user_limit_time_hb layout. Its ConstraintLayout root holds a countdown
 * widget, a close image, and title, subtitle, amount and receive text views. bind checks twelve
 * child ids in a fixed order and constructs the binding only after it finds every one. inflate
 * reaches bind after creating the views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;

public final class DialogNewUserLimitTimeHbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's CountDownTimerWidget, so bind's cast fails with ClassCastException if the
   * view at count_down_widget is of another class.
   */
  @NonNull
  public final CountDownTimerWidget countDownWidget;

  /**
   * Found under id iv_close.
   */
  @NonNull
  public final ImageView closeImage;

  /**
   * dialogSubtitle, dialogTitle, hbMoney, hbSubtitle, hbTitle and receiveText are found under
   * tv_dialog_subtitle, tv_dialog_title, tv_hb_money, tv_hb_subtitle, tv_hb_title and tv_receive,
   * in that order.
   */
  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView hbMoney;

  @NonNull
  public final TextView hbSubtitle;

  @NonNull
  public final TextView hbTitle;

  @NonNull
  public final TextView receiveText;

  /**
   * Takes every looked-up view in bind's lookup order. Several adjacent parameters share the
   * TextView type, so swapping two arguments would still compile but would bind the wrong views.
   */
  private DialogNewUserLimitTimeHbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHb, @NonNull CountDownTimerWidget countDownWidget,
      @NonNull ImageView ivBgDialog, @NonNull ImageView closeImage,
      @NonNull LinearLayout llHbMoney, @NonNull TextView tvDialogRemainingTime,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle, @NonNull TextView hbMoney,
      @NonNull TextView hbSubtitle, @NonNull TextView hbTitle, @NonNull TextView receiveText) {
    this.rootView = rootView;
    this.countDownWidget = countDownWidget;
    this.closeImage = closeImage;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.hbMoney = hbMoney;
    this.hbSubtitle = hbSubtitle;
    this.hbTitle = hbTitle;
    this.receiveText = receiveText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserLimitTimeHbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserLimitTimeHbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent provides the layout params while bind gets the layout
    // root itself. Attaching, if requested, happens next.
    View root = inflater.inflate(R.layout.dialog_new_user_limit_time_hb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserLimitTimeHbBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block for the throw with id still set to the failing lookup, and no
    // later view is searched.
    missingId: {
      id = R.id.cl_hb;
      ConstraintLayout clHb = (ConstraintLayout) rootView.findViewById(id);
      if (clHb == null) {
        break missingId;
      }

      id = R.id.count_down_widget;
      CountDownTimerWidget countDownWidget = (CountDownTimerWidget) rootView.findViewById(id);
      if (countDownWidget == null) {
        break missingId;
      }

      id = R.id.iv_bg_dialog;
      ImageView ivBgDialog = (ImageView) rootView.findViewById(id);
      if (ivBgDialog == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = (ImageView) rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.ll_hb_money;
      LinearLayout llHbMoney = (LinearLayout) rootView.findViewById(id);
      if (llHbMoney == null) {
        break missingId;
      }

      id = R.id.tv_dialog_remaining_time;
      TextView tvDialogRemainingTime = (TextView) rootView.findViewById(id);
      if (tvDialogRemainingTime == null) {
        break missingId;
      }

      id = R.id.tv_dialog_subtitle;
      TextView dialogSubtitle = (TextView) rootView.findViewById(id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView dialogTitle = (TextView) rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_hb_money;
      TextView hbMoney = (TextView) rootView.findViewById(id);
      if (hbMoney == null) {
        break missingId;
      }

      id = R.id.tv_hb_subtitle;
      TextView hbSubtitle = (TextView) rootView.findViewById(id);
      if (hbSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_hb_title;
      TextView hbTitle = (TextView) rootView.findViewById(id);
      if (hbTitle == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView receiveText = (TextView) rootView.findViewById(id);
      if (receiveText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the layout.
      return new DialogNewUserLimitTimeHbBinding((ConstraintLayout) rootView, clHb,
          countDownWidget, ivBgDialog, closeImage, llHbMoney, tvDialogRemainingTime, dialogSubtitle,
          dialogTitle, hbMoney, hbSubtitle, hbTitle, receiveText);
    }
    // Example: a layout missing tv_receive passes all eleven earlier checks, then throws with a
    // message ending in id/tv_receive.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
