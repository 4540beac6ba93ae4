/*
 * Binds the young-mode anti-indulge screen, a CoordinatorLayout holding an action button, a
 * protocol checkbox, an image, three container rows and the order and recharge limit text views.
 * The inflate overloads inflate R.layout.activity_anti_indulge_young and delegate to bind. Bind
 * resolves each child by id in a fixed order and hands the results to a private constructor that
 * keeps them in final fields. If any id is absent, bind stops at that view and throws, so a
 * returned binding is always complete. The app bar, collapsing layout and toolbar are checked as
 * well, although no fields expose them.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.AutoLinkStyleTextView;
import com.bz.zh.widget.titilebar.TitleBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.noober.background.view.BLTextView;

/**
 * One instance per inflated root; because the fields are final, they cannot be repointed after
 * bind.
 */
public final class ActivityAntiIndulgeYoungBinding implements ViewBinding {
  /**
   * bind requires this to be a CoordinatorLayout, and it is the view returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A BLTextView from the background library rather than a plain button; bind expects exactly this
   * type under btn_anti_indulge_young.
   */
  @NonNull
  public final BLTextView btnAntiIndulgeYoung;

  /**
   * The protocol checkbox; the layout must supply a CheckBox at cb_protocol or bind fails.
   */
  @NonNull
  public final CheckBox cbProtocol;

  @NonNull
  public final ImageView ivAntiIndulgeYoung;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llOrder;

  @NonNull
  public final LinearLayout llRecharge;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView tvAntiIndulgeYoung;

  /**
   * Both link-style text views use the app's AutoLinkStyleTextView, so replacing them in XML with
   * a plain TextView would break the typed lookups in bind.
   */
  @NonNull
  public final AutoLinkStyleTextView tvChangeOrResetPassword;

  @NonNull
  public final AppCompatTextView tvDailyRechargeTimeRange;

  @NonNull
  public final AppCompatTextView tvOrderDailyTimeRange;

  @NonNull
  public final AppCompatTextView tvOrderHourDay;

  @NonNull
  public final AppCompatTextView tvOrderHourHoliday;

  @NonNull
  public final AutoLinkStyleTextView tvProtocol;

  @NonNull
  public final AppCompatTextView tvRechargeLimitMoneyEvery;

  @NonNull
  public final AppCompatTextView tvRechargeLimitMoneyMonth;

  /**
   * Private so that only bind can build a binding, and only after every lookup has been checked
   * for null.
   */
  private ActivityAntiIndulgeYoungBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BLTextView btnAntiIndulgeYoung,
      @NonNull CheckBox cbProtocol, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull ImageView ivAntiIndulgeYoung, @NonNull CoordinatorLayout rootView2,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llOrder,
      @NonNull LinearLayout llRecharge, @NonNull TitleBar titleBar, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvAntiIndulgeYoung,
      @NonNull AutoLinkStyleTextView tvChangeOrResetPassword,
      @NonNull AppCompatTextView tvDailyRechargeTimeRange,
      @NonNull AppCompatTextView tvOrderDailyTimeRange, @NonNull AppCompatTextView tvOrderHourDay,
      @NonNull AppCompatTextView tvOrderHourHoliday, @NonNull AutoLinkStyleTextView tvProtocol,
      @NonNull AppCompatTextView tvRechargeLimitMoneyEvery,
      @NonNull AppCompatTextView tvRechargeLimitMoneyMonth) {
    this.rootView = rootView;
    this.btnAntiIndulgeYoung = btnAntiIndulgeYoung;
    this.cbProtocol = cbProtocol;
    this.ivAntiIndulgeYoung = ivAntiIndulgeYoung;
    this.llBottom = llBottom;
    this.llOrder = llOrder;
    this.llRecharge = llRecharge;
    this.titleBar = titleBar;
    this.tvAntiIndulgeYoung = tvAntiIndulgeYoung;
    this.tvChangeOrResetPassword = tvChangeOrResetPassword;
    this.tvDailyRechargeTimeRange = tvDailyRechargeTimeRange;
    this.tvOrderDailyTimeRange = tvOrderDailyTimeRange;
    this.tvOrderHourDay = tvOrderHourDay;
    this.tvOrderHourHoliday = tvOrderHourHoliday;
    this.tvProtocol = tvProtocol;
    this.tvRechargeLimitMoneyEvery = tvRechargeLimitMoneyEvery;
    this.tvRechargeLimitMoneyMonth = tvRechargeLimitMoneyMonth;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Same object that bind received, cast to CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAntiIndulgeYoungBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntiIndulgeYoungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own view, which is needed
    // because bind casts it; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_anti_indulge_young, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAntiIndulgeYoungBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // A break leaves this block early, and control reaches the throw below with id naming the view
    // that was not found.
    missingId: {
      // Setting id before each lookup is what lets the error point at the right view; for example,
      // a layout lacking cb_protocol breaks with id equal to R.id.cb_protocol after two successful
      // checks.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_anti_indulge_young;
      BLTextView btnAntiIndulgeYoung = rootView.findViewById(R.id.btn_anti_indulge_young);
      if (btnAntiIndulgeYoung == null) {
        break missingId;
      }

      id = R.id.cb_protocol;
      CheckBox cbProtocol = rootView.findViewById(R.id.cb_protocol);
      if (cbProtocol == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = rootView.findViewById(R.id.collapsing);
      if (collapsing == null) {
        break missingId;
      }

      id = R.id.iv_anti_indulge_young;
      ImageView ivAntiIndulgeYoung = rootView.findViewById(R.id.iv_anti_indulge_young);
      if (ivAntiIndulgeYoung == null) {
        break missingId;
      }

      // The root is cast here with no null check; a non-CoordinatorLayout root throws
      // ClassCastException at this step, after the first five lookups have passed.
      CoordinatorLayout rootView2 = (CoordinatorLayout) rootView;

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(R.id.ll_bottom);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_order;
      LinearLayout llOrder = rootView.findViewById(R.id.ll_order);
      if (llOrder == null) {
        break missingId;
      }

      id = R.id.ll_recharge;
      LinearLayout llRecharge = rootView.findViewById(R.id.ll_recharge);
      if (llRecharge == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_anti_indulge_young;
      AppCompatTextView tvAntiIndulgeYoung = rootView.findViewById(R.id.tv_anti_indulge_young);
      if (tvAntiIndulgeYoung == null) {
        break missingId;
      }

      id = R.id.tv_change_or_reset_password;
      AutoLinkStyleTextView tvChangeOrResetPassword = rootView.findViewById(R.id.tv_change_or_reset_password);
      if (tvChangeOrResetPassword == null) {
        break missingId;
      }

      id = R.id.tv_daily_recharge_time_range;
      AppCompatTextView tvDailyRechargeTimeRange = rootView.findViewById(R.id.tv_daily_recharge_time_range);
      if (tvDailyRechargeTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_order_daily_time_range;
      AppCompatTextView tvOrderDailyTimeRange = rootView.findViewById(R.id.tv_order_daily_time_range);
      if (tvOrderDailyTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_order_hour_day;
      AppCompatTextView tvOrderHourDay = rootView.findViewById(R.id.tv_order_hour_day);
      if (tvOrderHourDay == null) {
        break missingId;
      }

      id = R.id.tv_order_hour_holiday;
      AppCompatTextView tvOrderHourHoliday = rootView.findViewById(R.id.tv_order_hour_holiday);
      if (tvOrderHourHoliday == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      AutoLinkStyleTextView tvProtocol = rootView.findViewById(R.id.tv_protocol);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_recharge_limit_money_every;
      AppCompatTextView tvRechargeLimitMoneyEvery = rootView.findViewById(R.id.tv_recharge_limit_money_every);
      if (tvRechargeLimitMoneyEvery == null) {
        break missingId;
      }

      id = R.id.tv_recharge_limit_money_month;
      AppCompatTextView tvRechargeLimitMoneyMonth = rootView.findViewById(R.id.tv_recharge_limit_money_month);
      if (tvRechargeLimitMoneyMonth == null) {
        break missingId;
      }

      // Reached only when all nineteen checks succeed; the second cast of the root fills the
      // stored rootView field.
      return new ActivityAntiIndulgeYoungBinding((CoordinatorLayout) rootView, appBarLayout,
          btnAntiIndulgeYoung, cbProtocol, collapsing, ivAntiIndulgeYoung, rootView2, llBottom,
          llOrder, llRecharge, titleBar, toolbar, tvAntiIndulgeYoung, tvChangeOrResetPassword,
          tvDailyRechargeTimeRange, tvOrderDailyTimeRange, tvOrderHourDay, tvOrderHourHoliday,
          tvProtocol, tvRechargeLimitMoneyEvery, tvRechargeLimitMoneyMonth);
    }
    // Converts the failing numeric id into its full resource name, such as one ending in
    // id/cb_protocol.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the problem as a NullPointerException, so no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
