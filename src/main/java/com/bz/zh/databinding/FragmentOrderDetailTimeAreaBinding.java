/*
 * Binds the order detail time area layout, whose root is a ConstraintLayout, to final fields for
 * its start and end date and time texts and related labels. Both inflate methods end in bind,
 * which checks each required id in order and either throws naming the first missing one or builds
 * the binding through the private constructor. rootContainer and the value returned by getRoot are
 * the same root view.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class FragmentOrderDetailTimeAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView tvAccountTimeLong;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final BLTextView tvQuickLoginRepair;

  @NonNull
  public final TextView tvRentGive;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Private, so instances come only from bind; the id2 view must be present for bind to succeed
   * but has no field, so it is reachable afterwards only through a lookup on getRoot.
   */
  private FragmentOrderDetailTimeAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLLinearLayout id2,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView tvAccountTimeLong,
      @NonNull TextView tvEndDate, @NonNull TextView tvEndTime,
      @NonNull BLTextView tvQuickLoginRepair, @NonNull TextView tvRentGive,
      @NonNull TextView tvStartDate, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.tvAccountTimeLong = tvAccountTimeLong;
    this.tvEndDate = tvEndDate;
    this.tvEndTime = tvEndTime;
    this.tvQuickLoginRepair = tvQuickLoginRepair;
    this.tvRentGive = tvRentGive;
    this.tvStartDate = tvStartDate;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderDetailTimeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true; inflating with attachToRoot
   * false returns the layout's root for bind, and attaching happens separately.
   */
  @NonNull
  public static FragmentOrderDetailTimeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_order_detail_time_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderDetailTimeAreaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    missingId: {
      // id2 is the first required lookup; if it is absent the message names it and none of the
      // other views are checked.
      id = R.id.id2;
      BLLinearLayout id2 = (BLLinearLayout) rootView.findViewById(id);
      if (id2 == null) {
        break missingId;
      }

      // The root itself, cast without a lookup, so it cannot be missing; a root that is not a
      // ConstraintLayout throws ClassCastException here, after id2 was found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.tv_account_time_long;
      TextView tvAccountTimeLong = (TextView) rootView.findViewById(id);
      if (tvAccountTimeLong == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = (TextView) rootView.findViewById(id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = (TextView) rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_quick_login_repair;
      BLTextView tvQuickLoginRepair = (BLTextView) rootView.findViewById(id);
      if (tvQuickLoginRepair == null) {
        break missingId;
      }

      id = R.id.tv_rent_give;
      TextView tvRentGive = (TextView) rootView.findViewById(id);
      if (tvRentGive == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = (TextView) rootView.findViewById(id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = (TextView) rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the several TextView arguments share a
      // type, so their order must match the constructor exactly.
      return new FragmentOrderDetailTimeAreaBinding((ConstraintLayout) rootView, id2,
          rootContainer, tvAccountTimeLong, tvEndDate, tvEndTime, tvQuickLoginRepair, tvRentGive,
          tvStartDate, tvStartTime);
    }
    // Converts the id held at the failing step into its resource name, for example
    // com.bz.zh:id/tv_end_date when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
