/*
 * Binds R.layout.activity_withdrawal under a FrameLayout root, exposing an EditText, an ImageView,
 * a BLLinearLayout, a Switch, a TitleBar, several TextViews and a BLTextView as final public
 * fields. Instances come from inflate, which inflates the layout without attaching it and then
 * optionally adds it to parent, or from bind on an existing view. bind checks all ten child ids in
 * order, then passes them to the private constructor, which stores each one. A missing id throws
 * with that id's resource name.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class ActivityWithdrawalBinding implements ViewBinding {
  /**
   * Private root, handed out by getRoot typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final EditText moneyInput;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final BLLinearLayout quickDoLayout;

  @NonNull
  public final Switch quickSwitch;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView allWithdrawalText;

  @NonNull
  public final TextView canWithdrawalText;

  @NonNull
  public final TextView hintHelpText;

  @NonNull
  public final BLTextView withdrawalButton;

  @NonNull
  public final TextView zfbAccountText;

  /**
   * Parameter names follow the layout ids, while the fields use descriptive names. For example,
   * etMoney becomes moneyInput, ivClear becomes clearButton and tvZfb becomes zfbAccountText.
   * Every parameter is stored.
   */
  private ActivityWithdrawalBinding(@NonNull FrameLayout rootView, @NonNull EditText etMoney,
      @NonNull ImageView ivClear, @NonNull BLLinearLayout llQuickDo, @NonNull Switch switchQuick,
      @NonNull TitleBar titleBar, @NonNull TextView tvAllWithdrawal,
      @NonNull TextView tvCanWithdrawal, @NonNull TextView tvHintHelp,
      @NonNull BLTextView tvWithdrawal, @NonNull TextView tvZfb) {
    this.rootLayout = rootView;
    this.moneyInput = etMoney;
    this.clearButton = ivClear;
    this.quickDoLayout = llQuickDo;
    this.quickSwitch = switchQuick;
    this.titleBar = titleBar;
    this.allWithdrawalText = tvAllWithdrawal;
    this.canWithdrawalText = tvCanWithdrawal;
    this.hintHelpText = tvHintHelp;
    this.withdrawalButton = tvWithdrawal;
    this.zfbAccountText = tvZfb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent so layout_ attributes resolve, but with attach set to false so the
    // returned view is the root rather than parent. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is et_money_withdrawal, not a name derived from the field. The lookup must match
      // the layout id exactly.
      id = R.id.et_money_withdrawal;
      EditText etMoney = rootView.findViewById(id);
      if (etMoney == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_quick_do;
      BLLinearLayout llQuickDo = rootView.findViewById(id);
      if (llQuickDo == null) {
        break missingId;
      }

      id = R.id.switch_quick;
      Switch switchQuick = rootView.findViewById(id);
      if (switchQuick == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_all_withdrawal;
      TextView tvAllWithdrawal = rootView.findViewById(id);
      if (tvAllWithdrawal == null) {
        break missingId;
      }

      id = R.id.tv_can_withdrawal;
      TextView tvCanWithdrawal = rootView.findViewById(id);
      if (tvCanWithdrawal == null) {
        break missingId;
      }

      id = R.id.tv_hint_help;
      TextView tvHintHelp = rootView.findViewById(id);
      if (tvHintHelp == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal;
      BLTextView tvWithdrawal = rootView.findViewById(id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      // The last required lookup. If it fails, the nine views already found are discarded and bind
      // throws.
      id = R.id.tv_zfb_account;
      TextView tvZfb = rootView.findViewById(id);
      if (tvZfb == null) {
        break missingId;
      }

      // All ten lookups succeeded. The root must be a FrameLayout, or the cast throws
      // ClassCastException.
      return new ActivityWithdrawalBinding((FrameLayout) rootView, etMoney, ivClear, llQuickDo,
          switchQuick, titleBar, tvAllWithdrawal, tvCanWithdrawal, tvHintHelp, tvWithdrawal, tvZfb);
    }
    // Example: if tv_hint_help is absent, the first seven lookups succeed, id is R.id.tv_hint_help
    // at the break, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
