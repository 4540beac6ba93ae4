/*
 * Binds the fragment_rent_detail_top_area layout, whose root is a BLLinearLayout. Its nine
 * required children are a shaped image, a RecyclerView, one styled text view and six plain text
 * views. inflate inflates the layout and passes the new root to bind, and bind may also be called
 * on a view tree inflated elsewhere. bind resolves the nine ids in a fixed order and throws at the
 * first one missing. A returned instance therefore always has every field set.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

/**
 * Every field is final and public except the root, which is reached through getRoot.
 */
public final class FragmentRentDetailTopAreaBinding implements ViewBinding {
  /**
   * Typed as BLLinearLayout, so getRoot returns that type without a cast.
   */
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivHomeList;

  @NonNull
  public final RecyclerView recyclerViewRentGive;

  @NonNull
  public final BLTextView tvCouponPrice;

  @NonNull
  public final TextView tvDeviceZone;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQzTime;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYjStr;

  /**
   * Reached only from bind after all nine views were found, so none of these arguments is null.
   */
  private FragmentRentDetailTopAreaBinding(@NonNull BLLinearLayout rootView,
      @NonNull ShapeableImageView ivHomeList, @NonNull RecyclerView recyclerViewRentGive,
      @NonNull BLTextView tvCouponPrice, @NonNull TextView tvDeviceZone, @NonNull TextView tvPrice,
      @NonNull TextView tvQzTime, @NonNull TextView tvService, @NonNull TextView tvTitle,
      @NonNull TextView tvYjStr) {
    this.rootView = rootView;
    this.ivHomeList = ivHomeList;
    this.recyclerViewRentGive = recyclerViewRentGive;
    this.tvCouponPrice = tvCouponPrice;
    this.tvDeviceZone = tvDeviceZone;
    this.tvPrice = tvPrice;
    this.tvQzTime = tvQzTime;
    this.tvService = tvService;
    this.tvTitle = tvTitle;
    this.tvYjStr = tvYjStr;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentDetailTopAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentDetailTopAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself. When parent is
    // non-null it is used only for layout params.
    View root = inflater.inflate(R.layout.fragment_rent_detail_top_area, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a BLLinearLayout containing all nine ids somewhere in its subtree. A
   * different root type fails the cast with ClassCastException.
   */
  @NonNull
  public static FragmentRentDetailTopAreaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search, so a break leaves the failing id in it. For example, if
    // tv_price is absent, the first four lookups succeed, id equals R.id.tv_price, and the message
    // names tv_price.
    missingId: {
      id = R.id.iv_home_list;
      ShapeableImageView ivHomeList = rootView.findViewById(id);
      if (ivHomeList == null) {
        break missingId;
      }

      id = R.id.recycler_view_rent_give;
      RecyclerView recyclerViewRentGive = rootView.findViewById(id);
      if (recyclerViewRentGive == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      BLTextView tvCouponPrice = rootView.findViewById(id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_device_zone;
      TextView tvDeviceZone = rootView.findViewById(id);
      if (tvDeviceZone == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_qz_time;
      TextView tvQzTime = rootView.findViewById(id);
      if (tvQzTime == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yj_str;
      TextView tvYjStr = rootView.findViewById(id);
      if (tvYjStr == null) {
        break missingId;
      }

      // Reached only after all nine lookups have succeeded.
      return new FragmentRentDetailTopAreaBinding((BLLinearLayout) rootView, ivHomeList,
          recyclerViewRentGive, tvCouponPrice, tvDeviceZone, tvPrice, tvQzTime, tvService, tvTitle,
          tvYjStr);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message points at
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
