package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

/**
 * Holds the eight views of activity_recharge_state. All of them are required, so bind throws
 * rather than return a binding with gaps.
 */
public final class ActivityRechargeStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdvert;

  @NonNull
  public final LinearLayout llCard;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvErrorTips;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvToWallet;

  private ActivityRechargeStateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAdvert, @NonNull LinearLayout llCard, @NonNull LinearLayout llError,
      @NonNull TitleBar titleBar, @NonNull TextView tvErrorTips, @NonNull TextView tvRetry,
      @NonNull TextView tvTimer, @NonNull TextView tvToWallet) {
    this.rootView = rootView;
    this.llAdvert = llAdvert;
    this.llCard = llCard;
    this.llError = llError;
    this.titleBar = titleBar;
    this.tvErrorTips = tvErrorTips;
    this.tvRetry = tvRetry;
    this.tvTimer = tvTimer;
    this.tvToWallet = tvToWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_recharge_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With eight required ids, only the first missing one in this order is reported. A layout
    // lacking both ll_card and tv_timer reports com.bz.zh:id/ll_card.
    missingId: {
      id = R.id.ll_advert;
      LinearLayout llAdvert = ViewBindings.findChildViewById(rootView, id);
      if (llAdvert == null) {
        break missingId;
      }

      id = R.id.ll_card;
      LinearLayout llCard = ViewBindings.findChildViewById(rootView, id);
      if (llCard == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_error_tips;
      TextView tvErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTips == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_to_wallet;
      TextView tvToWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvToWallet == null) {
        break missingId;
      }

      // Arguments must follow the constructor order. Swapping two of the four TextViews would
      // still compile but would put the views in the wrong fields.
      return new ActivityRechargeStateBinding((LinearLayout) rootView, llAdvert, llCard, llError,
          titleBar, tvErrorTips, tvRetry, tvTimer, tvToWallet);
    }
    // A missing view throws instead of returning null, so callers never need a null check on the
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
