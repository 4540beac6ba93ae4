/*
 * Binds a layout whose root is a BLLinearLayout. It exposes an arrow image, a FlexboxLayout, a
 * CountDownTimerWidget and the redPackage text view, and the root is reachable both through
 * getRoot and through the container field. bind finds four ids in order, throws
 * NullPointerException naming the first absent one, and otherwise passes all views to the
 * constructor, which stores each of them.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.google.android.flexbox.FlexboxLayout;
import com.noober.background.view.BLLinearLayout;

public final class LayoutPlaceOrderRpBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final FlexboxLayout llTipCountDown;

  @NonNull
  public final BLLinearLayout container;

  @NonNull
  public final CountDownTimerWidget countDown;

  @NonNull
  public final TextView redPackage;

  private LayoutPlaceOrderRpBinding(@NonNull BLLinearLayout rootView, @NonNull ImageView arrow,
      @NonNull FlexboxLayout llTipCountDown, @NonNull BLLinearLayout container,
      @NonNull CountDownTimerWidget countDown, @NonNull TextView redPackage) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.llTipCountDown = llTipCountDown;
    this.container = container;
    this.countDown = countDown;
    this.redPackage = redPackage;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceOrderRpBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so when the block breaks it names the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.iv_rp_arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.ll_rp_tip_count_down;
      FlexboxLayout llTipCountDown = rootView.findViewById(id);
      if (llTipCountDown == null) {
        break missingId;
      }

      // container is the root itself cast to BLLinearLayout between two lookups. A root of another
      // type throws ClassCastException here, before rp_count_down and tv_red_package are searched.
      BLLinearLayout container = (BLLinearLayout) rootView;

      id = R.id.rp_count_down;
      // The assignment casts the found view to CountDownTimerWidget, so a different view type
      // under rp_count_down throws ClassCastException instead of the missing-view error.
      CountDownTimerWidget countDown = rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.tv_red_package;
      TextView redPackage = rootView.findViewById(id);
      if (redPackage == null) {
        break missingId;
      }

      return new LayoutPlaceOrderRpBinding((BLLinearLayout) rootView, arrow, llTipCountDown,
          container, countDown, redPackage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only tv_red_package is absent, the three earlier steps succeed and the message
    // ends with the tv_red_package resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
