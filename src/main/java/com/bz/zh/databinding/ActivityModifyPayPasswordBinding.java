/*
 * Holds the views of the pay-password change layout under a LinearLayout root: old and new
 * password inputs, a switch image for the new input, a submit button, a forget-password text and a
 * title bar. The two inflate methods build the tree from activity_modify_pay_password and delegate
 * to bind. bind can also be called on a root that was inflated elsewhere. In every path the six
 * child lookups must all succeed before an instance exists.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityModifyPayPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnSubmit;

  @NonNull
  public final AppCompatEditText etNewPassword;

  @NonNull
  public final AppCompatEditText etOldPassword;

  @NonNull
  public final AppCompatImageView ivNewPasswordSwitch;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvForgetPassword;

  /**
   * All parameters have already been checked as non-null in bind; this constructor only stores
   * them.
   */
  private ActivityModifyPayPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnSubmit, @NonNull AppCompatEditText etNewPassword,
      @NonNull AppCompatEditText etOldPassword, @NonNull AppCompatImageView ivNewPasswordSwitch,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvForgetPassword) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.ivNewPasswordSwitch = ivNewPasswordSwitch;
    this.titleBar = titleBar;
    this.tvForgetPassword = tvForgetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPayPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPayPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params; the inflater never
    // attaches here because the third argument is fixed to false.
    View root = inflater.inflate(R.layout.activity_modify_pay_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPayPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A generic findViewById call is cast to the declared type when it is assigned, so a view
      // with this id but a different class throws ClassCastException rather than taking the
      // missing-view path.
      id = R.id.btn_submit;
      BLTextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      AppCompatEditText etNewPassword = rootView.findViewById(id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      AppCompatEditText etOldPassword = rootView.findViewById(id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.iv_new_password_switch;
      AppCompatImageView ivNewPasswordSwitch = rootView.findViewById(id);
      if (ivNewPasswordSwitch == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      AppCompatTextView tvForgetPassword = rootView.findViewById(id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new ActivityModifyPayPasswordBinding((LinearLayout) rootView, btnSubmit, etNewPassword,
          etOldPassword, ivNewPasswordSwitch, titleBar, tvForgetPassword);
    }
    // For example, if et_old_password and tv_forget_password are both absent, the checks stop at
    // et_old_password because it comes third, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
