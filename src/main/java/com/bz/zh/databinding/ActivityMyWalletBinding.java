/*
 * Binds the wallet screen: a LinearLayout root with four TextViews, two BLTextView actions and a
 * title bar. The two inflate overloads build the tree from activity_my_wallet and pass it to bind.
 * bind resolves all seven children by id in field order and stops at the first one missing. After
 * construction the binding holds only final references and exposes the root through getRoot.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityMyWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDyMoney;

  @NonNull
  public final TextView textWithdrawalNum;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final BLTextView tvRecharge;

  @NonNull
  public final BLTextView tvWithdrawal;

  /**
   * Private, so every instance comes through bind, where each argument has already been checked as
   * non-null.
   */
  private ActivityMyWalletBinding(@NonNull LinearLayout rootView, @NonNull TextView textDyMoney,
      @NonNull TextView textWithdrawalNum, @NonNull TitleBar titleBar, @NonNull TextView tvAmount,
      @NonNull TextView tvFeedback, @NonNull BLTextView tvRecharge,
      @NonNull BLTextView tvWithdrawal) {
    this.rootView = rootView;
    this.textDyMoney = textDyMoney;
    this.textWithdrawalNum = textWithdrawalNum;
    this.titleBar = titleBar;
    this.tvAmount = tvAmount;
    this.tvFeedback = tvFeedback;
    this.tvRecharge = tvRecharge;
    this.tvWithdrawal = tvWithdrawal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent: no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params but is not attached here. The branch below
    // attaches on request and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each assignment casts the generic findViewById result to the declared type, so a view with
      // this id but an incompatible class throws ClassCastException instead of reaching the
      // missing-view path.
      id = R.id.text_dy_money;
      TextView textDyMoney = rootView.findViewById(id);
      if (textDyMoney == null) {
        break missingId;
      }

      id = R.id.text_withdrawal_num;
      TextView textWithdrawalNum = rootView.findViewById(id);
      if (textWithdrawalNum == null) {
        break missingId;
      }

      // The title bar is looked up as title_bar; a layout using another id for it fails at this
      // step.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      BLTextView tvRecharge = rootView.findViewById(id);
      if (tvRecharge == null) {
        break missingId;
      }

      // Checked last, so it is reported only when all six views before it were found.
      id = R.id.tv_withdrawal;
      BLTextView tvWithdrawal = rootView.findViewById(id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      // Needs a LinearLayout root; another root type throws ClassCastException here.
      return new ActivityMyWalletBinding((LinearLayout) rootView, textDyMoney, textWithdrawalNum,
          titleBar, tvAmount, tvFeedback, tvRecharge, tvWithdrawal);
    }
    // For example, with text_dy_money present and text_withdrawal_num absent, the message ends in
    // "id/text_withdrawal_num".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
