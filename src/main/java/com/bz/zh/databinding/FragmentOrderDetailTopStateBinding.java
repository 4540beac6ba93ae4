/*
 * Binds the order detail top state layout, a LinearLayout root with two status texts and three
 * BLTextView items, to final fields. inflate creates the view tree and passes its root to bind,
 * which finds the five children in order and fails on the first one absent; otherwise the private
 * constructor stores them and getRoot returns the root.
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
import com.noober.background.view.BLTextView;

public final class FragmentOrderDetailTopStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOrderStatus;

  @NonNull
  public final TextView tvOrderStatusDesc;

  @NonNull
  public final BLTextView tvRecallInfoMore;

  @NonNull
  public final BLTextView tvTopCustomerService;

  @NonNull
  public final BLTextView tvTopRefundProcess;

  private FragmentOrderDetailTopStateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOrderStatus, @NonNull TextView tvOrderStatusDesc,
      @NonNull BLTextView tvRecallInfoMore, @NonNull BLTextView tvTopCustomerService,
      @NonNull BLTextView tvTopRefundProcess) {
    this.rootView = rootView;
    this.tvOrderStatus = tvOrderStatus;
    this.tvOrderStatusDesc = tvOrderStatusDesc;
    this.tvRecallInfoMore = tvRecallInfoMore;
    this.tvTopCustomerService = tvTopCustomerService;
    this.tvTopRefundProcess = tvTopRefundProcess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailTopStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is called on
   * it.
   */
  @NonNull
  public static FragmentOrderDetailTopStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind casts to
    // LinearLayout; with true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_order_detail_top_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailTopStateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // Example: if tv_order_status and tv_order_status_desc are found but tv_recall_info_more is
    // not, id still holds R.id.tv_recall_info_more when the block is left, so the message names
    // that view and the last two are never searched.
    missingId: {
      id = R.id.tv_order_status;
      TextView tvOrderStatus = (TextView) rootView.findViewById(id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_status_desc;
      TextView tvOrderStatusDesc = (TextView) rootView.findViewById(id);
      if (tvOrderStatusDesc == null) {
        break missingId;
      }

      id = R.id.tv_recall_info_more;
      BLTextView tvRecallInfoMore = (BLTextView) rootView.findViewById(id);
      if (tvRecallInfoMore == null) {
        break missingId;
      }

      id = R.id.tv_top_customer_service;
      BLTextView tvTopCustomerService = (BLTextView) rootView.findViewById(id);
      if (tvTopCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_top_refund_process;
      BLTextView tvTopRefundProcess = (BLTextView) rootView.findViewById(id);
      if (tvTopRefundProcess == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout or subclass,
      // otherwise ClassCastException is thrown after all five lookups succeeded.
      return new FragmentOrderDetailTopStateBinding((LinearLayout) rootView, tvOrderStatus,
          tvOrderStatusDesc, tvRecallInfoMore, tvTopCustomerService, tvTopRefundProcess);
    }
    // getResourceName yields a "package:type/entry" name for the failing id; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
