package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;

/**
 * Holds the views of dialog_punish_pay. Every field is non-null because bind throws rather than
 * building a partial binding.
 */
public final class DialogPunishPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMarketBanner;

  @NonNull
  public final LayoutPunishPayWayBinding layoutPayWay;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvPay;

  private DialogPunishPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivMarketBanner, @NonNull LayoutPunishPayWayBinding layoutPayWay,
      @NonNull LinearLayout llPay, @NonNull TextView tvMoney, @NonNull TextView tvPay) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivMarketBanner = ivMarketBanner;
    this.layoutPayWay = layoutPayWay;
    this.llPay = llPay;
    this.tvMoney = tvMoney;
    this.tvPay = tvPay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPunishPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPunishPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Attaching is done by hand
    // below, so the returned root is always the inflated view, never the parent.
    View root = inflater.inflate(R.layout.dialog_punish_pay, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPunishPayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order and the first missing one breaks out. Its id stays in id for
    // the message below.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_market_banner;
      ImageView ivMarketBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketBanner == null) {
        break missingId;
      }

      id = R.id.layout_pay_way;
      View layoutPayWay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayWay == null) {
        break missingId;
      }
      // The included layout is bound only after its root view has been found. Its own children are
      // then resolved through that binding.
      LayoutPunishPayWayBinding binding_layoutPayWay = LayoutPunishPayWayBinding.bind(layoutPayWay);

      id = R.id.ll_pay;
      LinearLayout llPay = ViewBindings.findChildViewById(rootView, id);
      if (llPay == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. This is checked only
      // after every child was found.
      return new DialogPunishPayBinding((LinearLayout) rootView, ivClose, ivMarketBanner,
          binding_layoutPayWay, llPay, tvMoney, tvPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
