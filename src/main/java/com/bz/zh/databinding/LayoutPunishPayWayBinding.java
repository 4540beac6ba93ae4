package com.bz.zh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;

/**
 * Binds the pay-way layout: the rlAlipay, rlHuabei and rlWxpay rows with their check images, text
 * and remind views, plus llAliActive and llPayOptions. All fourteen views are required.
 */
public final class LayoutPunishPayWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlipayCheck;

  @NonNull
  public final ImageView ivHuabeiCheck;

  @NonNull
  public final ImageView ivWxpayCheck;

  @NonNull
  public final LinearLayout llAliActive;

  @NonNull
  public final LinearLayout llPayOptions;

  @NonNull
  public final RelativeLayout rlAlipay;

  @NonNull
  public final RelativeLayout rlHuabei;

  @NonNull
  public final RelativeLayout rlWxpay;

  @NonNull
  public final TextView tvAlipayRemind;

  @NonNull
  public final TextView tvAlipayText;

  @NonNull
  public final TextView tvHuabeiRemind;

  @NonNull
  public final TextView tvHuabeiText;

  @NonNull
  public final TextView tvWxpayRemind;

  @NonNull
  public final TextView tvWxpayText;

  private LayoutPunishPayWayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAlipayCheck, @NonNull ImageView ivHuabeiCheck,
      @NonNull ImageView ivWxpayCheck, @NonNull LinearLayout llAliActive,
      @NonNull LinearLayout llPayOptions, @NonNull RelativeLayout rlAlipay,
      @NonNull RelativeLayout rlHuabei, @NonNull RelativeLayout rlWxpay,
      @NonNull TextView tvAlipayRemind, @NonNull TextView tvAlipayText,
      @NonNull TextView tvHuabeiRemind, @NonNull TextView tvHuabeiText,
      @NonNull TextView tvWxpayRemind, @NonNull TextView tvWxpayText) {
    this.rootView = rootView;
    this.ivAlipayCheck = ivAlipayCheck;
    this.ivHuabeiCheck = ivHuabeiCheck;
    this.ivWxpayCheck = ivWxpayCheck;
    this.llAliActive = llAliActive;
    this.llPayOptions = llPayOptions;
    this.rlAlipay = rlAlipay;
    this.rlHuabei = rlHuabei;
    this.rlWxpay = rlWxpay;
    this.tvAlipayRemind = tvAlipayRemind;
    this.tvAlipayText = tvAlipayText;
    this.tvHuabeiRemind = tvHuabeiRemind;
    this.tvHuabeiText = tvHuabeiText;
    this.tvWxpayRemind = tvWxpayRemind;
    this.tvWxpayText = tvWxpayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPunishPayWayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it holds the id that failed. This
      // is what the error message names.
      id = R.id.iv_alipay_check;
      ImageView ivAlipayCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivAlipayCheck == null) {
        break missingId;
      }

      id = R.id.iv_huabei_check;
      ImageView ivHuabeiCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivHuabeiCheck == null) {
        break missingId;
      }

      id = R.id.iv_wxpay_check;
      ImageView ivWxpayCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivWxpayCheck == null) {
        break missingId;
      }

      id = R.id.ll_ali_active;
      LinearLayout llAliActive = ViewBindings.findChildViewById(rootView, id);
      if (llAliActive == null) {
        break missingId;
      }

      id = R.id.ll_pay_options;
      LinearLayout llPayOptions = ViewBindings.findChildViewById(rootView, id);
      if (llPayOptions == null) {
        break missingId;
      }

      id = R.id.rl_alipay;
      RelativeLayout rlAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rlAlipay == null) {
        break missingId;
      }

      id = R.id.rl_huabei;
      RelativeLayout rlHuabei = ViewBindings.findChildViewById(rootView, id);
      if (rlHuabei == null) {
        break missingId;
      }

      id = R.id.rl_wxpay;
      RelativeLayout rlWxpay = ViewBindings.findChildViewById(rootView, id);
      if (rlWxpay == null) {
        break missingId;
      }

      id = R.id.tv_alipay_remind;
      TextView tvAlipayRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipayRemind == null) {
        break missingId;
      }

      id = R.id.tv_alipay_text;
      TextView tvAlipayText = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipayText == null) {
        break missingId;
      }

      id = R.id.tv_huabei_remind;
      TextView tvHuabeiRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabeiRemind == null) {
        break missingId;
      }

      id = R.id.tv_huabei_text;
      TextView tvHuabeiText = ViewBindings.findChildViewById(rootView, id);
      if (tvHuabeiText == null) {
        break missingId;
      }

      id = R.id.tv_wxpay_remind;
      TextView tvWxpayRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvWxpayRemind == null) {
        break missingId;
      }

      id = R.id.tv_wxpay_text;
      TextView tvWxpayText = ViewBindings.findChildViewById(rootView, id);
      if (tvWxpayText == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed. A layout whose root is not a
      // LinearLayout throws ClassCastException here rather than the missing-view error.
      return new LayoutPunishPayWayBinding((LinearLayout) rootView, ivAlipayCheck, ivHuabeiCheck,
          ivWxpayCheck, llAliActive, llPayOptions, rlAlipay, rlHuabei, rlWxpay, tvAlipayRemind,
          tvAlipayText, tvHuabeiRemind, tvHuabeiText, tvWxpayRemind, tvWxpayText);
    }
    // The failure surfaces as a NullPointerException with a readable resource name instead of a
    // bare integer id. Callers get no null binding to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
