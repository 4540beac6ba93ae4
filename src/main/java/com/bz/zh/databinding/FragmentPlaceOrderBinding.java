/*
 * Binds the fragment_place_order layout, whose LinearLayout root holds plain views plus four
 * included sub-layouts, each wrapped in its own binding. bind looks up nineteen ids in
 * alphabetical order. For each include it finds the include's root as a plain View and passes it
 * to that sub-layout's own bind. The results then go to the private constructor, whose parameter
 * order follows the lookup order rather than the field order.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.AutoLinkStyleTextView;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.robinhood.ticker.TickerView;

public final class FragmentPlaceOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoLinkStyleTextView itemAgreementView;

  /**
   * Holds the view with id ll_free_play_time; the field name does not follow that id, so trace it
   * in the layout by the id.
   */
  @NonNull
  public final BLLinearLayout itemEmpty;

  @NonNull
  public final TickerView itemFactMoneyView;

  @NonNull
  public final TextView itemGameTitleView;

  /**
   * Holds the view with id image_order_game.
   */
  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView itemTagInfoView;

  /**
   * Holds the view with id tv_order_cancel_remind.
   */
  @NonNull
  public final BLTextView itemTipView;

  @NonNull
  public final LinearLayout llNormalHourRent;

  @NonNull
  public final BLLinearLayout llRent;

  /**
   * A nested binding, not a View: the included layout's views are reached through its fields, and
   * the include's root through its getRoot.
   */
  @NonNull
  public final LayoutPlaceOrderDepositBinding orderDepositLayout;

  @NonNull
  public final LayoutPlaceOrderRpBinding orderRpLayout;

  @NonNull
  public final LayoutPlaceOrderRpSetMealBinding orderSetMealLayout;

  @NonNull
  public final RecyclerView recyclerViewRentGive;

  @NonNull
  public final RelativeLayout rlRentGive;

  @NonNull
  public final TextView tvGiveRent;

  /**
   * Despite the tv prefix, this is the nested binding for the layout_rent_h include, not a text
   * view.
   */
  @NonNull
  public final LayoutPlaceOrderRentHBinding tvLayoutRentH;

  @NonNull
  public final BLTextView tvRent;

  @NonNull
  public final TextView tvRentAmount;

  /**
   * Parameters come in the same order as the alphabetical id lookups in bind, not the order of the
   * fields. Several parameters share the TextView or BLTextView type, so a misordered call still
   * compiles and puts views into the wrong fields.
   */
  private FragmentPlaceOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemImageView, @NonNull LayoutPlaceOrderDepositBinding orderDepositLayout,
      @NonNull LayoutPlaceOrderRentHBinding tvLayoutRentH,
      @NonNull LayoutPlaceOrderRpBinding orderRpLayout,
      @NonNull LayoutPlaceOrderRpSetMealBinding orderSetMealLayout,
      @NonNull LinearLayout contentLayoutLl, @NonNull BLLinearLayout itemEmpty,
      @NonNull LinearLayout llNormalHourRent, @NonNull BLLinearLayout llRent,
      @NonNull RecyclerView recyclerViewRentGive, @NonNull RelativeLayout rlRentGive,
      @NonNull AutoLinkStyleTextView itemAgreementView, @NonNull TickerView itemFactMoneyView,
      @NonNull TextView itemGameTitleView, @NonNull TextView itemTagInfoView,
      @NonNull BLTextView itemTipView, @NonNull BLTextView tvRent, @NonNull TextView tvGiveRent,
      @NonNull TextView tvRentAmount) {
    this.rootView = rootView;
    this.itemAgreementView = itemAgreementView;
    this.itemEmpty = itemEmpty;
    this.itemFactMoneyView = itemFactMoneyView;
    this.itemGameTitleView = itemGameTitleView;
    this.itemImageView = itemImageView;
    this.itemTagInfoView = itemTagInfoView;
    this.itemTipView = itemTipView;
    this.llNormalHourRent = llNormalHourRent;
    this.llRent = llRent;
    this.orderDepositLayout = orderDepositLayout;
    this.orderRpLayout = orderRpLayout;
    this.orderSetMealLayout = orderSetMealLayout;
    this.recyclerViewRentGive = recyclerViewRentGive;
    this.rlRentGive = rlRentGive;
    this.tvGiveRent = tvGiveRent;
    this.tvLayoutRentH = tvLayoutRentH;
    this.tvRent = tvRent;
    this.tvRentAmount = tvRentAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params come from parent when one is given; the root is attached only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_place_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOrderBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.image_order_game;
      ImageView itemImageView = rootView.findViewById(id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.layout_deposit;
      // The include is fetched as a plain View because only its id is known here; null means the
      // include itself is absent from the layout.
      View orderDepositLayout = rootView.findViewById(id);
      if (orderDepositLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this bind at once, so the lookups after it never
      // run and no binding is returned.
      LayoutPlaceOrderDepositBinding binding__orderDepositLayout = LayoutPlaceOrderDepositBinding.bind(orderDepositLayout);

      id = R.id.layout_rent_h;
      View tvLayoutRentH = rootView.findViewById(id);
      if (tvLayoutRentH == null) {
        break missingId;
      }
      LayoutPlaceOrderRentHBinding binding__tvLayoutRentH = LayoutPlaceOrderRentHBinding.bind(tvLayoutRentH);

      id = R.id.layout_rp;
      View orderRpLayout = rootView.findViewById(id);
      if (orderRpLayout == null) {
        break missingId;
      }
      // Same pattern as the deposit include: the nested binding is built only after its root was
      // found, so it is never handed null.
      LayoutPlaceOrderRpBinding binding__orderRpLayout = LayoutPlaceOrderRpBinding.bind(orderRpLayout);

      id = R.id.layout_set_meal;
      View orderSetMealLayout = rootView.findViewById(id);
      if (orderSetMealLayout == null) {
        break missingId;
      }
      LayoutPlaceOrderRpSetMealBinding binding__orderSetMealLayout = LayoutPlaceOrderRpSetMealBinding.bind(orderSetMealLayout);

      id = R.id.ll_content;
      LinearLayout contentLayoutLl = rootView.findViewById(id);
      if (contentLayoutLl == null) {
        break missingId;
      }

      id = R.id.ll_free_play_time;
      BLLinearLayout itemEmpty = rootView.findViewById(id);
      if (itemEmpty == null) {
        break missingId;
      }

      id = R.id.ll_normal_hour_rent;
      LinearLayout llNormalHourRent = rootView.findViewById(id);
      if (llNormalHourRent == null) {
        break missingId;
      }

      id = R.id.ll_rent;
      BLLinearLayout llRent = rootView.findViewById(id);
      if (llRent == null) {
        break missingId;
      }

      id = R.id.recycler_view_rent_give;
      RecyclerView recyclerViewRentGive = rootView.findViewById(id);
      if (recyclerViewRentGive == null) {
        break missingId;
      }

      id = R.id.rl_rent_give;
      RelativeLayout rlRentGive = rootView.findViewById(id);
      if (rlRentGive == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      AutoLinkStyleTextView itemAgreementView = rootView.findViewById(id);
      if (itemAgreementView == null) {
        break missingId;
      }

      id = R.id.tv_fact_money;
      TickerView itemFactMoneyView = rootView.findViewById(id);
      if (itemFactMoneyView == null) {
        break missingId;
      }

      id = R.id.tv_game_title;
      TextView itemGameTitleView = rootView.findViewById(id);
      if (itemGameTitleView == null) {
        break missingId;
      }

      id = R.id.tv_item_tag_info;
      TextView itemTagInfoView = rootView.findViewById(id);
      if (itemTagInfoView == null) {
        break missingId;
      }

      id = R.id.tv_order_cancel_remind;
      BLTextView itemTipView = rootView.findViewById(id);
      if (itemTipView == null) {
        break missingId;
      }

      id = R.id.tv_rent;
      BLTextView tvRent = rootView.findViewById(id);
      if (tvRent == null) {
        break missingId;
      }

      id = R.id.tv_rent_give;
      TextView tvGiveRent = rootView.findViewById(id);
      if (tvGiveRent == null) {
        break missingId;
      }

      id = R.id.tv_rent_item_amount;
      TextView tvRentAmount = rootView.findViewById(id);
      if (tvRentAmount == null) {
        break missingId;
      }

      // The arguments follow constructor order, not field order. For example,
      // binding__tvLayoutRentH comes second among the bindings, after the deposit binding and
      // before the rp one.
      return new FragmentPlaceOrderBinding((LinearLayout) rootView, itemImageView,
          binding__orderDepositLayout, binding__tvLayoutRentH, binding__orderRpLayout,
          binding__orderSetMealLayout, contentLayoutLl, itemEmpty, llNormalHourRent, llRent,
          recyclerViewRentGive, rlRentGive, itemAgreementView, itemFactMoneyView,
          itemGameTitleView, itemTagInfoView, itemTipView, tvRent, tvGiveRent, tvRentAmount);
    }
    // Reached only through a break from the lookups. id then names the first absent view; for
    // example, it is tv_rent when every earlier id was found and tv_rent is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
