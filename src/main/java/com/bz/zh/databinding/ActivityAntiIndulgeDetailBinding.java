/*
 * Wraps the inflated anti-indulge detail layout, whose top view is a CoordinatorLayout, in an
 * object whose public final fields point straight at its row containers and value text views. Both
 * inflate overloads inflate R.layout.activity_anti_indulge_detail and pass the root to bind. Bind
 * looks up every required child by id before the private constructor stores the references. A
 * caller therefore gets either a fully populated binding or an exception naming the first absent
 * view, and no field is ever null. The app bar, collapsing layout and toolbar must also be present
 * in the layout for bind to succeed.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Holds the view references for a single inflation; because every field is final, a binding always
 * refers to the views under the root it was built from.
 */
public final class ActivityAntiIndulgeDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to CoordinatorLayout, so the layout's top
   * element must be of that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  /**
   * Row containers; bind requires each of these ids to resolve, and each is looked up
   * independently of the text views.
   */
  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llDayHourLimit;

  @NonNull
  public final LinearLayout llFactName;

  @NonNull
  public final LinearLayout llOrderTimeLimit;

  @NonNull
  public final LinearLayout llRechargeMonthLimit;

  @NonNull
  public final LinearLayout llRechargeOnceLimit;

  @NonNull
  public final LinearLayout llRechargeTimeLimit;

  @NonNull
  public final LinearLayout llSurplusHour;

  @NonNull
  public final LinearLayout llSurplusRecharge;

  @NonNull
  public final LinearLayout llUserName;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Value text views; like the rows, every one must be found by bind or no binding is produced.
   */
  @NonNull
  public final TextView tvDayHourLimit;

  @NonNull
  public final TextView tvIsFact;

  @NonNull
  public final TextView tvOrderTimeLimit;

  @NonNull
  public final TextView tvRechargeMonthLimit;

  @NonNull
  public final TextView tvRechargeOnceLimit;

  @NonNull
  public final TextView tvRechargeTimeLimit;

  @NonNull
  public final TextView tvSurplusHour;

  @NonNull
  public final TextView tvSurplusRecharge;

  @NonNull
  public final TextView tvUserAge;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; after the
   * root, the arguments arrive in the order bind resolves them.
   */
  private ActivityAntiIndulgeDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull CoordinatorLayout rootView2, @NonNull LinearLayout llAge,
      @NonNull LinearLayout llDayHourLimit, @NonNull LinearLayout llFactName,
      @NonNull LinearLayout llOrderTimeLimit, @NonNull LinearLayout llRechargeMonthLimit,
      @NonNull LinearLayout llRechargeOnceLimit, @NonNull LinearLayout llRechargeTimeLimit,
      @NonNull LinearLayout llSurplusHour, @NonNull LinearLayout llSurplusRecharge,
      @NonNull LinearLayout llUserName, @NonNull TitleBar titleBar, @NonNull Toolbar toolbar,
      @NonNull TextView tvDayHourLimit, @NonNull TextView tvIsFact,
      @NonNull TextView tvOrderTimeLimit, @NonNull TextView tvRechargeMonthLimit,
      @NonNull TextView tvRechargeOnceLimit, @NonNull TextView tvRechargeTimeLimit,
      @NonNull TextView tvSurplusHour, @NonNull TextView tvSurplusRecharge,
      @NonNull TextView tvUserAge, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsing = collapsing;
    this.llAge = llAge;
    this.llDayHourLimit = llDayHourLimit;
    this.llFactName = llFactName;
    this.llOrderTimeLimit = llOrderTimeLimit;
    this.llRechargeMonthLimit = llRechargeMonthLimit;
    this.llRechargeOnceLimit = llRechargeOnceLimit;
    this.llRechargeTimeLimit = llRechargeTimeLimit;
    this.llSurplusHour = llSurplusHour;
    this.llSurplusRecharge = llSurplusRecharge;
    this.llUserName = llUserName;
    this.titleBar = titleBar;
    this.tvDayHourLimit = tvDayHourLimit;
    this.tvIsFact = tvIsFact;
    this.tvOrderTimeLimit = tvOrderTimeLimit;
    this.tvRechargeMonthLimit = tvRechargeMonthLimit;
    this.tvRechargeOnceLimit = tvRechargeOnceLimit;
    this.tvRechargeTimeLimit = tvRechargeTimeLimit;
    this.tvSurplusHour = tvSurplusHour;
    this.tvSurplusRecharge = tvSurplusRecharge;
    this.tvUserAge = tvUserAge;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout that was passed to bind, which is the view to attach to a
    // window or a parent.
    return rootView;
  }

  @NonNull
  public static ActivityAntiIndulgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes from XML have no container to be
    // resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntiIndulgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, so the returned view is the
    // layout's own top view rather than parent, which is what bind expects; parent is still passed
    // so the root's layout params are generated from it.
    View root = inflater.inflate(R.layout.activity_anti_indulge_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    // May throw NullPointerException or ClassCastException from bind, so a layout mismatch
    // surfaces at inflation time.
    return bind(root);
  }

  @NonNull
  public static ActivityAntiIndulgeDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the error below.
    int id;
    // Any break skips the return and falls through to the throw, with id still holding the id of
    // the lookup that failed.
    missingId: {
      // id is assigned before each lookup so that a break reports exactly that view; for example,
      // if ll_age is absent, the first two checks pass, the cast succeeds, and id is R.id.ll_age
      // when the break happens.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = rootView.findViewById(R.id.collapsing);
      if (collapsing == null) {
        break missingId;
      }

      // The root itself is cast here with no null check; a root that is not a CoordinatorLayout
      // throws ClassCastException instead of the missing-view error, and only after the app bar
      // and collapsing layout have been found.
      CoordinatorLayout rootView2 = (CoordinatorLayout) rootView;

      id = R.id.ll_age;
      LinearLayout llAge = rootView.findViewById(R.id.ll_age);
      if (llAge == null) {
        break missingId;
      }

      id = R.id.ll_day_hour_limit;
      LinearLayout llDayHourLimit = rootView.findViewById(R.id.ll_day_hour_limit);
      if (llDayHourLimit == null) {
        break missingId;
      }

      id = R.id.ll_fact_name;
      LinearLayout llFactName = rootView.findViewById(R.id.ll_fact_name);
      if (llFactName == null) {
        break missingId;
      }

      id = R.id.ll_order_time_limit;
      LinearLayout llOrderTimeLimit = rootView.findViewById(R.id.ll_order_time_limit);
      if (llOrderTimeLimit == null) {
        break missingId;
      }

      id = R.id.ll_recharge_month_limit;
      LinearLayout llRechargeMonthLimit = rootView.findViewById(R.id.ll_recharge_month_limit);
      if (llRechargeMonthLimit == null) {
        break missingId;
      }

      id = R.id.ll_recharge_once_limit;
      LinearLayout llRechargeOnceLimit = rootView.findViewById(R.id.ll_recharge_once_limit);
      if (llRechargeOnceLimit == null) {
        break missingId;
      }

      id = R.id.ll_recharge_time_limit;
      LinearLayout llRechargeTimeLimit = rootView.findViewById(R.id.ll_recharge_time_limit);
      if (llRechargeTimeLimit == null) {
        break missingId;
      }

      id = R.id.ll_surplus_hour;
      LinearLayout llSurplusHour = rootView.findViewById(R.id.ll_surplus_hour);
      if (llSurplusHour == null) {
        break missingId;
      }

      id = R.id.ll_surplus_recharge;
      LinearLayout llSurplusRecharge = rootView.findViewById(R.id.ll_surplus_recharge);
      if (llSurplusRecharge == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayout llUserName = rootView.findViewById(R.id.ll_user_name);
      if (llUserName == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      // The toolbar is required too, so a layout without it fails here even though no toolbar
      // field is exposed.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_day_hour_limit;
      TextView tvDayHourLimit = rootView.findViewById(R.id.tv_day_hour_limit);
      if (tvDayHourLimit == null) {
        break missingId;
      }

      id = R.id.tv_is_fact;
      TextView tvIsFact = rootView.findViewById(R.id.tv_is_fact);
      if (tvIsFact == null) {
        break missingId;
      }

      id = R.id.tv_order_time_limit;
      TextView tvOrderTimeLimit = rootView.findViewById(R.id.tv_order_time_limit);
      if (tvOrderTimeLimit == null) {
        break missingId;
      }

      id = R.id.tv_recharge_month_limit;
      TextView tvRechargeMonthLimit = rootView.findViewById(R.id.tv_recharge_month_limit);
      if (tvRechargeMonthLimit == null) {
        break missingId;
      }

      id = R.id.tv_recharge_once_limit;
      TextView tvRechargeOnceLimit = rootView.findViewById(R.id.tv_recharge_once_limit);
      if (tvRechargeOnceLimit == null) {
        break missingId;
      }

      id = R.id.tv_recharge_time_limit;
      TextView tvRechargeTimeLimit = rootView.findViewById(R.id.tv_recharge_time_limit);
      if (tvRechargeTimeLimit == null) {
        break missingId;
      }

      id = R.id.tv_surplus_hour;
      TextView tvSurplusHour = rootView.findViewById(R.id.tv_surplus_hour);
      if (tvSurplusHour == null) {
        break missingId;
      }

      id = R.id.tv_surplus_recharge;
      TextView tvSurplusRecharge = rootView.findViewById(R.id.tv_surplus_recharge);
      if (tvSurplusRecharge == null) {
        break missingId;
      }

      id = R.id.tv_user_age;
      TextView tvUserAge = rootView.findViewById(R.id.tv_user_age);
      if (tvUserAge == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(R.id.tv_user_name);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed; the root is cast again to fill the
      // stored rootView field.
      return new ActivityAntiIndulgeDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsing, rootView2, llAge, llDayHourLimit, llFactName, llOrderTimeLimit,
          llRechargeMonthLimit, llRechargeOnceLimit, llRechargeTimeLimit, llSurplusHour,
          llSurplusRecharge, llUserName, titleBar, toolbar, tvDayHourLimit, tvIsFact,
          tvOrderTimeLimit, tvRechargeMonthLimit, tvRechargeOnceLimit, tvRechargeTimeLimit,
          tvSurplusHour, tvSurplusRecharge, tvUserAge, tvUserName);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, ending in
    // id/ll_age in the example above, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown to keep the rule that a returned binding never holds a null
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
