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
 * Holds the nine views of dialog_process_suspend_order. All of them are required, so bind either
 * returns every view or throws.
 */
public final class DialogProcessSuspendOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNameTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView ivRecommendLogo;

  @NonNull
  public final TextView leftButton;

  @NonNull
  public final TextView moneyTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final TextView rightButton;

  private DialogProcessSuspendOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNameTv, @NonNull TextView contentTv,
      @NonNull ImageView ivRecommendLogo, @NonNull TextView leftButton, @NonNull TextView moneyTv,
      @NonNull TextView nameTv, @NonNull TextView priceTv, @NonNull LinearLayout recommendLayout,
      @NonNull TextView rightButton) {
    this.rootView = rootView;
    this.accountNameTv = accountNameTv;
    this.contentTv = contentTv;
    this.ivRecommendLogo = ivRecommendLogo;
    this.leftButton = leftButton;
    this.moneyTv = moneyTv;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
    this.recommendLayout = recommendLayout;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProcessSuspendOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProcessSuspendOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required: inflating with true returns the parent instead of the root, and bind
    // would cast and search the wrong view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_process_suspend_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProcessSuspendOrderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Only the first missing id in this order is reported. A layout lacking both money_tv and
    // right_button reports com.bz.zh:id/money_tv.
    missingId: {
      id = R.id.account_name_tv;
      TextView accountNameTv = ViewBindings.findChildViewById(rootView, id);
      if (accountNameTv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.iv_recommend_logo;
      ImageView ivRecommendLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendLogo == null) {
        break missingId;
      }

      id = R.id.left_button;
      TextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.money_tv;
      TextView moneyTv = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.recommend_layout;
      // recommendLayout must be a LinearLayout. The lookup casts without a check, so another view
      // type throws ClassCastException here.
      LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // Arguments must follow the constructor order. Seven of them are TextViews, and a swap would
      // compile but bind the wrong views.
      return new DialogProcessSuspendOrderBinding((LinearLayout) rootView, accountNameTv, contentTv,
          ivRecommendLogo, leftButton, moneyTv, nameTv, priceTv, recommendLayout, rightButton);
    }
    // The failure is a NullPointerException that names the missing resource, so a binding object
    // with absent views is never returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
