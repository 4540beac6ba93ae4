package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;

/**
 * Binds dialog_withdrawal_success. Six TextViews, from btn_confirm to tv_quick_tip, must all exist
 * under a LinearLayout root.
 */
public final class DialogWithdrawalSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvQuickTip;

  private DialogWithdrawalSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull TextView tvAccount, @NonNull TextView tvFee,
      @NonNull TextView tvMoney, @NonNull TextView tvNotice, @NonNull TextView tvQuickTip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvAccount = tvAccount;
    this.tvFee = tvFee;
    this.tvMoney = tvMoney;
    this.tvNotice = tvNotice;
    this.tvQuickTip = tvQuickTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithdrawalSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithdrawalSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned binding wraps the layout's root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.dialog_withdrawal_success, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithdrawalSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order btn_confirm, tv_account, tv_fee, tv_money, tv_notice, tv_quick_tip
    // and stop at the first one missing. For example, a missing tv_fee is reported, and tv_money
    // is never searched.
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_fee;
      TextView tvFee = ViewBindings.findChildViewById(rootView, id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_quick_tip;
      TextView tvQuickTip = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTip == null) {
        break missingId;
      }

      // Built only when all six views were found. The root cast needs a LinearLayout.
      return new DialogWithdrawalSuccessBinding((LinearLayout) rootView, btnConfirm, tvAccount,
          tvFee, tvMoney, tvNotice, tvQuickTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
