/*
 * Binds the fragment_home_floating layout, a ConstraintLayout root, to typed fields for three
 * ConstraintLayout panels, four image views, two CountDownTimerWidget instances and one text view.
 * The inflate overloads inflate the layout and delegate to bind. bind resolves all ten ids in a
 * fixed order and throws on the first one it cannot find, so a built instance holds every view.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;

public final class FragmentHomeFloatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutFloatingAd;

  @NonNull
  public final ConstraintLayout layoutFreeRp;

  @NonNull
  public final ConstraintLayout layoutRecallRp;

  @NonNull
  public final ImageView imageBottomFloatAd;

  @NonNull
  public final ImageView imageBottomFloatAdClose;

  @NonNull
  public final ImageView imageCloseRecallRp;

  @NonNull
  public final ImageView imageRdRpClose;

  /**
   * Both countdown fields use the project's CountDownTimerWidget. The views under
   * recall_rp_countdown and rp_count_down_widget must be that class or a subclass; otherwise the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CountDownTimerWidget countDownRecallRp;

  @NonNull
  public final CountDownTimerWidget countDownRpWidget;

  @NonNull
  public final TextView textRdRpMoney;

  private FragmentHomeFloatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutFloatingAd, @NonNull ConstraintLayout layoutFreeRp,
      @NonNull ConstraintLayout layoutRecallRp, @NonNull ImageView imageBottomFloatAd,
      @NonNull ImageView imageBottomFloatAdClose, @NonNull ImageView imageCloseRecallRp,
      @NonNull ImageView imageRdRpClose, @NonNull CountDownTimerWidget countDownRecallRp,
      @NonNull CountDownTimerWidget countDownRpWidget, @NonNull TextView textRdRpMoney) {
    this.rootView = rootView;
    this.layoutFloatingAd = layoutFloatingAd;
    this.layoutFreeRp = layoutFreeRp;
    this.layoutRecallRp = layoutRecallRp;
    this.imageBottomFloatAd = imageBottomFloatAd;
    this.imageBottomFloatAdClose = imageBottomFloatAdClose;
    this.imageCloseRecallRp = imageCloseRecallRp;
    this.imageRdRpClose = imageRdRpClose;
    this.countDownRecallRp = countDownRecallRp;
    this.countDownRpWidget = countDownRpWidget;
    this.textRdRpMoney = textRdRpMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, no parent layout params are applied
    // to the root and it stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root. The root is added
    // to the parent only afterwards, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFloatingBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    // Because each id is assigned just before its lookup, a failed lookup leaves id pointing at
    // the missing view. With several views absent, the earliest in this order, such as
    // ctl_floating_ad, is the one reported.
    missingId: {
      id = R.id.ctl_floating_ad;
      ConstraintLayout layoutFloatingAd = rootView.findViewById(id);
      if (layoutFloatingAd == null) {
        break missingId;
      }

      id = R.id.ctl_free_rp;
      ConstraintLayout layoutFreeRp = rootView.findViewById(id);
      if (layoutFreeRp == null) {
        break missingId;
      }

      id = R.id.ctl_recall_rp;
      ConstraintLayout layoutRecallRp = rootView.findViewById(id);
      if (layoutRecallRp == null) {
        break missingId;
      }

      id = R.id.iv_bottom_float_ad;
      ImageView imageBottomFloatAd = rootView.findViewById(id);
      if (imageBottomFloatAd == null) {
        break missingId;
      }

      id = R.id.iv_bottom_float_ad_close;
      ImageView imageBottomFloatAdClose = rootView.findViewById(id);
      if (imageBottomFloatAdClose == null) {
        break missingId;
      }

      id = R.id.iv_close_recall_rp;
      ImageView imageCloseRecallRp = rootView.findViewById(id);
      if (imageCloseRecallRp == null) {
        break missingId;
      }

      id = R.id.iv_rd_rp_close;
      ImageView imageRdRpClose = rootView.findViewById(id);
      if (imageRdRpClose == null) {
        break missingId;
      }

      id = R.id.recall_rp_countdown;
      CountDownTimerWidget countDownRecallRp = rootView.findViewById(id);
      if (countDownRecallRp == null) {
        break missingId;
      }

      id = R.id.rp_count_down_widget;
      CountDownTimerWidget countDownRpWidget = rootView.findViewById(id);
      if (countDownRpWidget == null) {
        break missingId;
      }

      id = R.id.tv_rd_rp_money;
      TextView textRdRpMoney = rootView.findViewById(id);
      if (textRdRpMoney == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentHomeFloatingBinding((ConstraintLayout) rootView, layoutFloatingAd,
          layoutFreeRp, layoutRecallRp, imageBottomFloatAd, imageBottomFloatAdClose,
          imageCloseRecallRp, imageRdRpClose, countDownRecallRp, countDownRpWidget, textRdRpMoney);
    }
    // For example, a missing tv_rd_rp_money yields a message ending in id/tv_rd_rp_money, since
    // getResourceName returns the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
