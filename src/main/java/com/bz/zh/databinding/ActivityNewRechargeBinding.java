/*
 * Gives typed access to the views of the activity_new_recharge layout. Both inflate methods end in
 * bind, and bind can also be called on a root inflated elsewhere. bind looks up each required view
 * by id in a fixed order and wraps the included pay-way view in its own LayoutPayCommonBinding. It
 * builds the binding only after every lookup has found a view; otherwise it throws a
 * NullPointerException naming the first id it could not find. All fields are final, so a binding
 * always refers to the same views.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityNewRechargeBinding implements ViewBinding {
  /**
   * The exact view handed to bind; getRoot returns it so callers can attach or display the whole
   * layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityList;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final RecyclerView rechargeList;

  @NonNull
  public final BLTextView rechargeButton;

  /**
   * A nested binding over the view included under layout_pay_way, so its children are reached
   * through this object rather than looked up here.
   */
  @NonNull
  public final LayoutPayCommonBinding payWay;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView moneyLimitText;

  private ActivityNewRechargeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText amountInput, @NonNull ImageView banner,
      @NonNull LayoutPayCommonBinding payWay, @NonNull RecyclerView activityList,
      @NonNull RecyclerView rechargeList, @NonNull TitleBar titleBar,
      @NonNull TextView feedbackText, @NonNull BLTextView rechargeButton,
      @NonNull TextView moneyLimitText) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.banner = banner;
    this.payWay = payWay;
    this.activityList = activityList;
    this.rechargeList = rechargeList;
    this.titleBar = titleBar;
    this.rechargeButton = rechargeButton;
    this.moneyLimitText = moneyLimitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which bind needs for its lookups and its LinearLayout cast; parent still supplies
    // layout params. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_new_recharge, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewRechargeBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first missing view.
    int id;
    missingId: {
      id = R.id.et_money_to_recharge;
      EditText amountInput = (EditText) rootView.findViewById(id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView banner = (ImageView) rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.layout_pay_way;
      View payWay = rootView.findViewById(id);
      if (payWay == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind always receives the view
      // that was actually found.
      LayoutPayCommonBinding binding_payWay = LayoutPayCommonBinding.bind(payWay);

      id = R.id.recycler_view_activity;
      RecyclerView activityList = (RecyclerView) rootView.findViewById(id);
      if (activityList == null) {
        break missingId;
      }

      id = R.id.rv_recharge;
      RecyclerView rechargeList = (RecyclerView) rootView.findViewById(id);
      if (rechargeList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView feedbackText = (TextView) rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tv_recharge;
      BLTextView rechargeButton = (BLTextView) rootView.findViewById(id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = R.id.tv_recharge_money_limit;
      TextView moneyLimitText = (TextView) rootView.findViewById(id);
      if (moneyLimitText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails with ClassCastException
      // even when every id is found.
      return new ActivityNewRechargeBinding((LinearLayout) rootView, amountInput, banner,
          binding_payWay, activityList, rechargeList, titleBar, feedbackText, rechargeButton,
          moneyLimitText);
    }
    // Example: if both iv_banner and tv_recharge are absent, the break at iv_banner leaves id set
    // there, so only that id is reported; getResourceName turns the int into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
