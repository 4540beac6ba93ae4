/*
 * Binds the fragment_place_order_pay layout, whose root is a BLLinearLayout rather than a plain
 * LinearLayout, to eleven typed fields. One of them is a nested binding for the included
 * layout_pay_way. inflate builds the tree and defers to bind. bind looks up each id in
 * alphabetical order, wraps the include in its own binding, and builds the instance only after
 * every lookup has succeeded.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class FragmentPlaceOrderPayBinding implements ViewBinding {
  /**
   * The root's static type is BLLinearLayout, so getRoot returns that type and bind needs the
   * layout's top element to be one.
   */
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final CountDownTimerWidget cdtPay;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final BLLinearLayout llDoPay;

  @NonNull
  public final TextView tvOrderDeposit;

  @NonNull
  public final TextView tvOrderPayMoney;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvRechargeLayerLessTip;

  @NonNull
  public final BLTextView tvRechargeStr;

  @NonNull
  public final TextView tvReturnHint;

  /**
   * Nested binding for the layout_pay_way include; its root is reached through its getRoot and its
   * views through its own fields.
   */
  @NonNull
  public final LayoutPayCommonBinding viewRechargeLayer;

  /**
   * Parameter order follows the lookups in bind, which places viewRechargeLayer fourth even though
   * it is assigned last below; the arguments in bind must keep this order.
   */
  private FragmentPlaceOrderPayBinding(@NonNull BLLinearLayout rootView,
      @NonNull CountDownTimerWidget cdtPay, @NonNull ImageView ivBanner, @NonNull ImageView ivClose,
      @NonNull LayoutPayCommonBinding viewRechargeLayer, @NonNull BLLinearLayout llDoPay,
      @NonNull BLLinearLayout payContent, @NonNull TextView tvOrderDeposit,
      @NonNull TextView tvOrderPayMoney, @NonNull TextView tvPayMoney,
      @NonNull TextView tvRechargeLayerLessTip, @NonNull BLTextView tvRechargeStr,
      @NonNull TextView tvReturnHint) {
    this.rootView = rootView;
    this.cdtPay = cdtPay;
    this.ivBanner = ivBanner;
    this.ivClose = ivClose;
    this.llDoPay = llDoPay;
    this.tvOrderDeposit = tvOrderDeposit;
    this.tvOrderPayMoney = tvOrderPayMoney;
    this.tvPayMoney = tvPayMoney;
    this.tvRechargeLayerLessTip = tvRechargeLayerLessTip;
    this.tvRechargeStr = tvRechargeStr;
    this.tvReturnHint = tvReturnHint;
    this.viewRechargeLayer = viewRechargeLayer;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches only when asked, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_place_order_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderPayBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.cdt_pay;
      CountDownTimerWidget cdtPay = rootView.findViewById(id);
      if (cdtPay == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = rootView.findViewById(id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_pay_way;
      // Only the include's root is found here; its children are checked by the nested bind on the
      // next step.
      View viewRechargeLayer = rootView.findViewById(id);
      if (viewRechargeLayer == null) {
        break missingId;
      }
      // An exception thrown by the nested bind propagates out of this bind, so the remaining
      // lookups are skipped.
      LayoutPayCommonBinding binding_viewRechargeLayer = LayoutPayCommonBinding.bind(viewRechargeLayer);

      id = R.id.ll_do_pay;
      BLLinearLayout llDoPay = rootView.findViewById(id);
      if (llDoPay == null) {
        break missingId;
      }

      // The root is cast to BLLinearLayout partway through the lookups, so a root of another type
      // throws ClassCastException here, before any tv_ id is checked.
      BLLinearLayout payContent = (BLLinearLayout) rootView;

      id = R.id.tv_order_deposit;
      TextView tvOrderDeposit = rootView.findViewById(id);
      if (tvOrderDeposit == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_money;
      TextView tvOrderPayMoney = rootView.findViewById(id);
      if (tvOrderPayMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay_money;
      TextView tvPayMoney = rootView.findViewById(id);
      if (tvPayMoney == null) {
        break missingId;
      }

      id = R.id.tv_recharge_layer_less_tip;
      TextView tvRechargeLayerLessTip = rootView.findViewById(id);
      if (tvRechargeLayerLessTip == null) {
        break missingId;
      }

      id = R.id.tv_recharge_str;
      BLTextView tvRechargeStr = rootView.findViewById(id);
      if (tvRechargeStr == null) {
        break missingId;
      }

      id = R.id.tv_return_hint;
      TextView tvReturnHint = rootView.findViewById(id);
      if (tvReturnHint == null) {
        break missingId;
      }

      // Every id has been found by this point, and the root has already passed the same cast on
      // the way.
      return new FragmentPlaceOrderPayBinding((BLLinearLayout) rootView, cdtPay, ivBanner, ivClose,
          binding_viewRechargeLayer, llDoPay, payContent, tvOrderDeposit, tvOrderPayMoney,
          tvPayMoney, tvRechargeLayerLessTip, tvRechargeStr, tvReturnHint);
    }
    // For example, if only tv_return_hint is missing, every earlier lookup passes and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
