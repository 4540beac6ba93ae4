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
import com.bz.zh.widget.titilebar.TitleBar;
import com.youth.banner.Banner;

/**
 * Holds the views of activity_rent_detail, including a Banner from com.youth.banner. The view with
 * id banner must be that class.
 */
public final class ActivityRentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final LinearLayout llRentNow;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvRentFreePlay;

  @NonNull
  public final TextView tvRentNow;

  private ActivityRentDetailBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull ImageView ivCollect, @NonNull LinearLayout llRentNow, @NonNull TitleBar titleBar,
      @NonNull TextView tvCollect, @NonNull TextView tvCouponPrice,
      @NonNull TextView tvRentFreePlay, @NonNull TextView tvRentNow) {
    this.rootView = rootView;
    this.banner = banner;
    this.ivCollect = ivCollect;
    this.llRentNow = llRentNow;
    this.titleBar = titleBar;
    this.tvCollect = tvCollect;
    this.tvCouponPrice = tvCouponPrice;
    this.tvRentFreePlay = tvRentFreePlay;
    this.tvRentNow = tvRentNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required: inflating with true returns the parent, and bind would then search and
    // cast the wrong view. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_rent_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRentDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.banner;
      // The lookup casts without a check, so a view with this id that is not a Banner throws
      // ClassCastException here, not the missing-id error.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ll_rent_now;
      LinearLayout llRentNow = ViewBindings.findChildViewById(rootView, id);
      if (llRentNow == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      TextView tvCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_rent_free_play;
      TextView tvRentFreePlay = ViewBindings.findChildViewById(rootView, id);
      if (tvRentFreePlay == null) {
        break missingId;
      }

      id = R.id.tv_rent_now;
      TextView tvRentNow = ViewBindings.findChildViewById(rootView, id);
      if (tvRentNow == null) {
        break missingId;
      }

      // Arguments must follow the constructor order. Same-typed views such as the four TextViews
      // would compile if swapped but land in the wrong fields.
      return new ActivityRentDetailBinding((LinearLayout) rootView, banner, ivCollect, llRentNow,
          titleBar, tvCollect, tvCouponPrice, tvRentFreePlay, tvRentNow);
    }
    // getResourceName returns the full package:type/entry form, for example
    // com.bz.zh:id/tv_coupon_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
