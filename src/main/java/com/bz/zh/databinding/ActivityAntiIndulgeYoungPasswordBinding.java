/*
 * Binds the young-mode password screen, a LinearLayout root holding a code button, a phone-check
 * row, a ViewFlipper, three SplitEditTextView inputs and their titles and tips. The inflate
 * overloads inflate R.layout.activity_anti_indulge_young_password and pass the root to bind. Bind
 * finds each child by id and stops at the first absent one, reporting it in a
 * NullPointerException. Otherwise the private constructor stores every view in a final field, so
 * callers never see a null view.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.SplitEditTextView;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLButton;

public final class ActivityAntiIndulgeYoungPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLButton btnGetCode;

  @NonNull
  public final LinearLayout llCheckPhone;

  /**
   * A ViewFlipper displays one child at a time; bind only checks that this id resolves to one.
   */
  @NonNull
  public final ViewFlipper pwdViewFlipper;

  /**
   * The three split inputs share the SplitEditTextView type and are told apart only by their ids,
   * split_et_sms, split_pwd and split_pwd2.
   */
  @NonNull
  public final SplitEditTextView splitEtSms;

  @NonNull
  public final SplitEditTextView splitPwd;

  @NonNull
  public final SplitEditTextView splitPwd2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSetNumberPwd;

  @NonNull
  public final TextView tvSetNumberPwd2;

  @NonNull
  public final TextView tvSetNumberPwdTips;

  @NonNull
  public final TextView tvSetNumberPwdTips2;

  @NonNull
  public final TextView tvSetPhoneNumberPwd;

  @NonNull
  public final TextView tvSetPhoneNumberPwdTips;

  /**
   * Private so that a binding exists only after bind has found every view; after the root, the
   * arguments follow bind's lookup order.
   */
  private ActivityAntiIndulgeYoungPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull BLButton btnGetCode, @NonNull LinearLayout rootView2,
      @NonNull LinearLayout llCheckPhone,
      @NonNull ViewFlipper pwdViewFlipper, @NonNull SplitEditTextView splitEtSms,
      @NonNull SplitEditTextView splitPwd, @NonNull SplitEditTextView splitPwd2,
      @NonNull TitleBar titleBar, @NonNull TextView tvSetNumberPwd,
      @NonNull TextView tvSetNumberPwd2, @NonNull TextView tvSetNumberPwdTips,
      @NonNull TextView tvSetNumberPwdTips2, @NonNull TextView tvSetPhoneNumberPwd,
      @NonNull TextView tvSetPhoneNumberPwdTips) {
    this.rootView = rootView;
    this.btnGetCode = btnGetCode;
    this.llCheckPhone = llCheckPhone;
    this.pwdViewFlipper = pwdViewFlipper;
    this.splitEtSms = splitEtSms;
    this.splitPwd = splitPwd;
    this.splitPwd2 = splitPwd2;
    this.titleBar = titleBar;
    this.tvSetNumberPwd = tvSetNumberPwd;
    this.tvSetNumberPwd2 = tvSetNumberPwd2;
    this.tvSetNumberPwdTips = tvSetNumberPwdTips;
    this.tvSetNumberPwdTips2 = tvSetNumberPwdTips2;
    this.tvSetPhoneNumberPwd = tvSetPhoneNumberPwd;
    this.tvSetPhoneNumberPwdTips = tvSetPhoneNumberPwdTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAntiIndulgeYoungPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntiIndulgeYoungPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's own LinearLayout, which bind casts;
    // attaching is handled just below.
    View root = inflater.inflate(R.layout.activity_anti_indulge_young_password, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAntiIndulgeYoungPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    missingId: {
      // id tracks the lookup in progress; if btn_get_code is absent, the very first check breaks
      // and the error names it.
      id = R.id.btn_get_code;
      BLButton btnGetCode = rootView.findViewById(R.id.btn_get_code);
      if (btnGetCode == null) {
        break missingId;
      }

      // Cast with no null check; a root of any other type throws ClassCastException here, after
      // the button lookup, instead of the missing-view error.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.ll_check_phone;
      LinearLayout llCheckPhone = rootView.findViewById(R.id.ll_check_phone);
      if (llCheckPhone == null) {
        break missingId;
      }

      id = R.id.pwd_view_flipper;
      ViewFlipper pwdViewFlipper = rootView.findViewById(R.id.pwd_view_flipper);
      if (pwdViewFlipper == null) {
        break missingId;
      }

      id = R.id.split_et_sms;
      SplitEditTextView splitEtSms = rootView.findViewById(R.id.split_et_sms);
      if (splitEtSms == null) {
        break missingId;
      }

      id = R.id.split_pwd;
      SplitEditTextView splitPwd = rootView.findViewById(R.id.split_pwd);
      if (splitPwd == null) {
        break missingId;
      }

      id = R.id.split_pwd2;
      SplitEditTextView splitPwd2 = rootView.findViewById(R.id.split_pwd2);
      if (splitPwd2 == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_set_number_pwd;
      TextView tvSetNumberPwd = rootView.findViewById(R.id.tv_set_number_pwd);
      if (tvSetNumberPwd == null) {
        break missingId;
      }

      id = R.id.tv_set_number_pwd2;
      TextView tvSetNumberPwd2 = rootView.findViewById(R.id.tv_set_number_pwd2);
      if (tvSetNumberPwd2 == null) {
        break missingId;
      }

      id = R.id.tv_set_number_pwd_tips;
      TextView tvSetNumberPwdTips = rootView.findViewById(R.id.tv_set_number_pwd_tips);
      if (tvSetNumberPwdTips == null) {
        break missingId;
      }

      id = R.id.tv_set_number_pwd_tips2;
      TextView tvSetNumberPwdTips2 = rootView.findViewById(R.id.tv_set_number_pwd_tips2);
      if (tvSetNumberPwdTips2 == null) {
        break missingId;
      }

      id = R.id.tv_set_phone_number_pwd;
      TextView tvSetPhoneNumberPwd = rootView.findViewById(R.id.tv_set_phone_number_pwd);
      if (tvSetPhoneNumberPwd == null) {
        break missingId;
      }

      id = R.id.tv_set_phone_number_pwd_tips;
      TextView tvSetPhoneNumberPwdTips = rootView.findViewById(R.id.tv_set_phone_number_pwd_tips);
      if (tvSetPhoneNumberPwdTips == null) {
        break missingId;
      }

      // Reached only when all twelve checks pass; the root is cast again for the stored field.
      return new ActivityAntiIndulgeYoungPasswordBinding((LinearLayout) rootView, btnGetCode,
          rootView2, llCheckPhone, pwdViewFlipper, splitEtSms, splitPwd, splitPwd2, titleBar,
          tvSetNumberPwd, tvSetNumberPwd2, tvSetNumberPwdTips, tvSetNumberPwdTips2,
          tvSetPhoneNumberPwd, tvSetPhoneNumberPwdTips);
    }
    // Resolves the failing id to its full resource name, such as one ending in id/split_pwd2, so
    // the message names the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
