/*
 * Binds the password-reset layout: a LinearLayout root holding phone, SMS-code and new-password
 * inputs, an image next to the password input, a title bar and two BLTextView buttons. inflate
 * builds the tree from activity_login_pwd_reset, and bind pulls out the seven children by id. The
 * resulting object only hands out these references and keeps no other state. The checks in bind
 * run top to bottom, so the error names the earliest missing view in that order.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityLoginPwdResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnReset;

  @NonNull
  public final AppCompatEditText etNewPwd;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatEditText etSmsCode;

  @NonNull
  public final AppCompatImageView ivPwdShow;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView tvGetCode;

  private ActivityLoginPwdResetBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnReset, @NonNull AppCompatEditText etNewPwd,
      @NonNull AppCompatEditText etPhone, @NonNull AppCompatEditText etSmsCode,
      @NonNull AppCompatImageView ivPwdShow, @NonNull TitleBar titleBar,
      @NonNull BLTextView tvGetCode) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.etNewPwd = etNewPwd;
    this.etPhone = etPhone;
    this.etSmsCode = etSmsCode;
    this.ivPwdShow = ivPwdShow;
    this.titleBar = titleBar;
    this.tvGetCode = tvGetCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPwdResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent; because attachToParent is false, no container is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPwdResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_pwd_reset, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException, so callers that attach must also pass the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPwdResetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches rootView and all its descendants, so each view may sit at any depth
      // under the root, not only as a direct child.
      id = R.id.btn_reset;
      BLTextView btnReset = rootView.findViewById(id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      AppCompatEditText etNewPwd = rootView.findViewById(id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      AppCompatEditText etSmsCode = rootView.findViewById(id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.iv_pwd_show;
      AppCompatImageView ivPwdShow = rootView.findViewById(id);
      if (ivPwdShow == null) {
        break missingId;
      }

      // The lookup uses the id titleBar exactly; a layout that declares the title bar under
      // another id fails at this step, after the five views before it were found.
      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      BLTextView tvGetCode = rootView.findViewById(id);
      if (tvGetCode == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException here
      // instead of the missing-view error.
      return new ActivityLoginPwdResetBinding((LinearLayout) rootView, btnReset, etNewPwd, etPhone,
          etSmsCode, ivPwdShow, titleBar, tvGetCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
