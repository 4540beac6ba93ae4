/*
 * Maps R.layout.activity_order_refund_process, whose root must be a BLLinearLayout, to typed
 * references for its views. The inflate overloads build the tree and delegate to bind, which
 * requires seventeen views. These include the process rows, the refund account, deposit, money and
 * time rows, the title bar, several value and state texts and a state BLView. Lookups run in a
 * fixed order, and the first missing id ends the search with a NullPointerException that names it.
 * When all are found, bind passes them to the private constructor, which sets the public fields.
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
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

/**
 * Instances come only from bind through the private constructor, so each public field refers to a
 * view that was found in the tree.
 */
public final class ActivityOrderRefundProcessBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final LinearLayout llProcess1;

  @NonNull
  public final LinearLayout llProcess2;

  @NonNull
  public final LinearLayout llRefundDeposit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAccountValue;

  @NonNull
  public final BLTextView tvCustomerService;

  @NonNull
  public final TextView tvDepositValue;

  @NonNull
  public final TextView tvMoneyValue;

  @NonNull
  public final TextView tvRefundDesc;

  @NonNull
  public final TextView tvRefundState;

  @NonNull
  public final TextView tvRefundState1Des;

  @NonNull
  public final TextView tvRefundState2Des;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final BLView viewState;

  private ActivityOrderRefundProcessBinding(@NonNull BLLinearLayout rootView,
      @NonNull LinearLayout llProcess1, @NonNull LinearLayout llProcess2,
      @NonNull LinearLayout llRefundAccount, @NonNull LinearLayout llRefundDeposit,
      @NonNull LinearLayout llRefundMoney, @NonNull LinearLayout llRefundTime,
      @NonNull TitleBar titleBar, @NonNull TextView tvAccountValue,
      @NonNull BLTextView tvCustomerService, @NonNull TextView tvDepositValue,
      @NonNull TextView tvMoneyValue, @NonNull TextView tvRefundDesc,
      @NonNull TextView tvRefundState, @NonNull TextView tvRefundState1Des,
      @NonNull TextView tvRefundState2Des, @NonNull TextView tvState, @NonNull BLView viewState) {
    this.rootView = rootView;
    this.llProcess1 = llProcess1;
    this.llProcess2 = llProcess2;
    this.llRefundDeposit = llRefundDeposit;
    this.titleBar = titleBar;
    this.tvAccountValue = tvAccountValue;
    this.tvCustomerService = tvCustomerService;
    this.tvDepositValue = tvDepositValue;
    this.tvMoneyValue = tvMoneyValue;
    this.tvRefundDesc = tvRefundDesc;
    this.tvRefundState = tvRefundState;
    this.tvRefundState1Des = tvRefundState1Des;
    this.tvRefundState2Des = tvRefundState2Des;
    this.tvState = tvState;
    this.viewState = viewState;
  }

  /**
   * Returns the narrower BLLinearLayout type, which the ViewBinding contract allows because Java
   * return types may be covariant.
   */
  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderRefundProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderRefundProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns this layout's own BLLinearLayout root even
    // when a parent is passed. The parent only lends layout params until addView below attaches
    // the root.
    View root = inflater.inflate(R.layout.activity_order_refund_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderRefundProcessBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Seventeen lookups run in order. A null result breaks out with id set to the failed lookup,
    // so the throw below reports only the first missing view even if later ones are missing too.
    missingId: {
      id = R.id.ll_process1;
      LinearLayout llProcess1 = rootView.findViewById(id);
      if (llProcess1 == null) {
        break missingId;
      }

      id = R.id.ll_process2;
      LinearLayout llProcess2 = rootView.findViewById(id);
      if (llProcess2 == null) {
        break missingId;
      }

      // The account, deposit, money and time rows are each required here; removing any of them
      // from the layout makes bind throw rather than skip it.
      id = R.id.ll_refund_account;
      LinearLayout llRefundAccount = rootView.findViewById(id);
      if (llRefundAccount == null) {
        break missingId;
      }

      id = R.id.ll_refund_deposit;
      LinearLayout llRefundDeposit = rootView.findViewById(id);
      if (llRefundDeposit == null) {
        break missingId;
      }

      id = R.id.ll_refund_money;
      LinearLayout llRefundMoney = rootView.findViewById(id);
      if (llRefundMoney == null) {
        break missingId;
      }

      id = R.id.ll_refund_time;
      LinearLayout llRefundTime = rootView.findViewById(id);
      if (llRefundTime == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_account_value;
      TextView tvAccountValue = rootView.findViewById(id);
      if (tvAccountValue == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      BLTextView tvCustomerService = rootView.findViewById(id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_deposit_value;
      TextView tvDepositValue = rootView.findViewById(id);
      if (tvDepositValue == null) {
        break missingId;
      }

      id = R.id.tv_money_value;
      TextView tvMoneyValue = rootView.findViewById(id);
      if (tvMoneyValue == null) {
        break missingId;
      }

      id = R.id.tv_refund_desc;
      TextView tvRefundDesc = rootView.findViewById(id);
      if (tvRefundDesc == null) {
        break missingId;
      }

      id = R.id.tv_refund_state;
      TextView tvRefundState = rootView.findViewById(id);
      if (tvRefundState == null) {
        break missingId;
      }

      // The two state description texts use separate ids, tv_refund_state1_des and
      // tv_refund_state2_des, and each must be present.
      id = R.id.tv_refund_state1_des;
      TextView tvRefundState1Des = rootView.findViewById(id);
      if (tvRefundState1Des == null) {
        break missingId;
      }

      id = R.id.tv_refund_state2_des;
      TextView tvRefundState2Des = rootView.findViewById(id);
      if (tvRefundState2Des == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // view_state is a BLView and the last lookup, so it is reached only after all sixteen
      // earlier views were found.
      id = R.id.view_state;
      BLView viewState = rootView.findViewById(id);
      if (viewState == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a BLLinearLayout or a subclass of it; a
      // plain LinearLayout root fails here.
      return new ActivityOrderRefundProcessBinding((BLLinearLayout) rootView, llProcess1,
          llProcess2, llRefundAccount, llRefundDeposit, llRefundMoney, llRefundTime, titleBar,
          tvAccountValue, tvCustomerService, tvDepositValue, tvMoneyValue, tvRefundDesc,
          tvRefundState, tvRefundState1Des, tvRefundState2Des, tvState, viewState);
    }
    // For example, if tv_customer_service is missing, the eight lookups before it succeed and the
    // ninth breaks with id = R.id.tv_customer_service. Its resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
