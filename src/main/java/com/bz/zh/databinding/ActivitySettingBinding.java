/*
 * Gives typed references to the views in R.layout.activity_setting so callers need not call
 * findViewById themselves. A caller gets an instance from inflate, which inflates the layout and
 * passes the new root to bind. A caller can also call bind directly on a view that already holds
 * this layout. bind looks up each required child id in turn. It either builds the binding from all
 * of them or throws, naming the first id it could not find. Every field is final and set once in
 * the private constructor, so a binding never changes after bind returns it.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and reached only through getRoot, and bind requires
   * it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ConstraintLayout clCheckVersion;

  @NonNull
  public final ImageView ivUpdateTip;

  @NonNull
  public final LinearLayout llExitLogin;

  @NonNull
  public final RelativeLayout rlAntiIndulgeYoung;

  @NonNull
  public final RelativeLayout rlPolicy;

  @NonNull
  public final RelativeLayout rlReportCenter;

  @NonNull
  public final Switch switchQuickPay;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvHaveVersion;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final TextView tvPhonePoint;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final AppCompatTextView tvVerify;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this, passing every view it looked up. The constructor keeps only the views
   * exposed as public fields. bind still demands that all the others exist, so removing any of
   * those ids from the layout makes binding fail even though no field refers to that view.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCheckVersion, @NonNull ImageView ivRightArrow,
      @NonNull ImageView ivUpdateTip, @NonNull LinearLayout llExitLogin,
      @NonNull RelativeLayout rlAliPayBind, @NonNull RelativeLayout rlAntiIndulge,
      @NonNull RelativeLayout rlAntiIndulgeYoung, @NonNull RelativeLayout rlDeleteAccount,
      @NonNull RelativeLayout rlPayPassword, @NonNull RelativeLayout rlPersonInfo,
      @NonNull RelativeLayout rlPhone, @NonNull RelativeLayout rlPolicy,
      @NonNull RelativeLayout rlQuickPay, @NonNull RelativeLayout rlReportCenter,
      @NonNull RelativeLayout rlVerify, @NonNull Switch switchQuickPay,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView tvExit, @NonNull TextView tvHaveVersion,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPhone,
      @NonNull TextView tvPhonePoint, @NonNull AppCompatTextView tvPhoneTitle,
      @NonNull AppCompatTextView tvRealName, @NonNull TextView tvReward,
      @NonNull AppCompatTextView tvVerify, @NonNull TextView tvVersion) {
    this.rootLayout = rootView;
    this.clCheckVersion = clCheckVersion;
    this.ivUpdateTip = ivUpdateTip;
    this.llExitLogin = llExitLogin;
    this.rlAntiIndulgeYoung = rlAntiIndulgeYoung;
    this.rlPolicy = rlPolicy;
    this.rlReportCenter = rlReportCenter;
    this.switchQuickPay = switchQuickPay;
    this.titleBar = titleBar;
    this.tvHaveVersion = tvHaveVersion;
    this.tvPhone = tvPhone;
    this.tvPhonePoint = tvPhonePoint;
    this.tvReward = tvReward;
    this.tvVerify = tvVerify;
    this.tvVersion = tvVersion;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use the root's
   * layout type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or the addView call below throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout_ attributes become LayoutParams for that parent, but
    // always with attach set to false. Attaching happens separately below, so the inflated root
    // itself is returned rather than the parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the result always goes through the same bind checks.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup. It is declared outside the labeled block so the failure
    // code after the block can still read which id was missing.
    int id;
    // The labeled block gives missing views a single exit: any null lookup breaks out to the
    // exception code below, while the success path returns from inside the block.
    missingId: {
      // Each step sets id before calling findViewById, which searches rootView and its
      // descendants. Example: if cl_check_version is found but iv_right_arrow is not, id holds
      // R.id.iv_right_arrow at the break, and the exception names that resource.
      id = R.id.cl_check_version;
      ConstraintLayout clCheckVersion = rootView.findViewById(id);
      if (clCheckVersion == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_update_tip;
      ImageView ivUpdateTip = rootView.findViewById(id);
      if (ivUpdateTip == null) {
        break missingId;
      }

      id = R.id.ll_exit_login;
      LinearLayout llExitLogin = rootView.findViewById(id);
      if (llExitLogin == null) {
        break missingId;
      }

      id = R.id.rl_ali_pay_bind;
      RelativeLayout rlAliPayBind = rootView.findViewById(id);
      if (rlAliPayBind == null) {
        break missingId;
      }

      id = R.id.rl_anti_indulge;
      RelativeLayout rlAntiIndulge = rootView.findViewById(id);
      if (rlAntiIndulge == null) {
        break missingId;
      }

      id = R.id.rl_anti_indulge_young;
      RelativeLayout rlAntiIndulgeYoung = rootView.findViewById(id);
      if (rlAntiIndulgeYoung == null) {
        break missingId;
      }

      id = R.id.rl_delete_account;
      RelativeLayout rlDeleteAccount = rootView.findViewById(id);
      if (rlDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rl_pay_password;
      RelativeLayout rlPayPassword = rootView.findViewById(id);
      if (rlPayPassword == null) {
        break missingId;
      }

      id = R.id.rl_person_info;
      RelativeLayout rlPersonInfo = rootView.findViewById(id);
      if (rlPersonInfo == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout rlPhone = rootView.findViewById(id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rl_policy;
      RelativeLayout rlPolicy = rootView.findViewById(id);
      if (rlPolicy == null) {
        break missingId;
      }

      id = R.id.rl_quick_pay;
      RelativeLayout rlQuickPay = rootView.findViewById(id);
      if (rlQuickPay == null) {
        break missingId;
      }

      id = R.id.rl_report_center;
      RelativeLayout rlReportCenter = rootView.findViewById(id);
      if (rlReportCenter == null) {
        break missingId;
      }

      id = R.id.rl_verify;
      RelativeLayout rlVerify = rootView.findViewById(id);
      if (rlVerify == null) {
        break missingId;
      }

      id = R.id.switch_quick_pay;
      Switch switchQuickPay = rootView.findViewById(id);
      if (switchQuickPay == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      AppCompatTextView tvExit = rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_have_version;
      TextView tvHaveVersion = rootView.findViewById(id);
      if (tvHaveVersion == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      AppCompatTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_point;
      TextView tvPhonePoint = rootView.findViewById(id);
      if (tvPhonePoint == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      AppCompatTextView tvPhoneTitle = rootView.findViewById(id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_real_name;
      AppCompatTextView tvRealName = rootView.findViewById(id);
      if (tvRealName == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = rootView.findViewById(id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_verify;
      AppCompatTextView tvVerify = rootView.findViewById(id);
      if (tvVerify == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivitySettingBinding((LinearLayout) rootView, clCheckVersion, ivRightArrow,
          ivUpdateTip, llExitLogin, rlAliPayBind, rlAntiIndulge, rlAntiIndulgeYoung,
          rlDeleteAccount, rlPayPassword, rlPersonInfo, rlPhone, rlPolicy, rlQuickPay,
          rlReportCenter, rlVerify, switchQuickPay, titleBar, tvExit, tvHaveVersion, tvName, tvPhone,
          tvPhonePoint, tvPhoneTitle, tvRealName, tvReward, tvVerify, tvVersion);
    }
    // Converts the numeric id into its full resource name (package:type/entry) for a readable
    // message. This is the first id, in lookup order, whose view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported when bind runs, not later when code first touches the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
