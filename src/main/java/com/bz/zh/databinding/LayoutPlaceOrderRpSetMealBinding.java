/*
 * Binds a selectable item layout whose root is a ConstraintLayout. It exposes a CheckBox and its
 * surrounding LinearLayout, the title, desc, buyNum, totalMoney and setMealPrice text views, and a
 * BLTextView named setMealName. bind resolves seven ids in a fixed order and throws
 * NullPointerException naming the first missing one. The root is also exposed as content, the same
 * object getRoot returns, so changes made through either reference affect one view.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class LayoutPlaceOrderRpSetMealBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox select;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView buyNum;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView totalMoney;

  @NonNull
  public final BLTextView setMealName;

  @NonNull
  public final TextView setMealPrice;

  @NonNull
  public final TextView title;

  private LayoutPlaceOrderRpSetMealBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox select, @NonNull LinearLayout selectLayout,
      @NonNull ConstraintLayout content, @NonNull TextView buyNum, @NonNull TextView desc,
      @NonNull TextView totalMoney, @NonNull BLTextView setMealName,
      @NonNull TextView setMealPrice, @NonNull TextView title) {
    this.rootView = rootView;
    this.select = select;
    this.selectLayout = selectLayout;
    this.content = content;
    this.buyNum = buyNum;
    this.desc = desc;
    this.totalMoney = totalMoney;
    this.setMealName = setMealName;
    this.setMealPrice = setMealPrice;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaceOrderRpSetMealBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup and read only by the throw, so its value always matches
    // the view that broke the block.
    int id;
    missingId: {
      id = R.id.cb_select;
      // The lookup searches the whole tree under the root. A CheckBox-typed assignment also means
      // a view of another type with id cb_select throws ClassCastException.
      CheckBox select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.ll_cb_select;
      LinearLayout selectLayout = rootView.findViewById(id);
      if (selectLayout == null) {
        break missingId;
      }

      // Casting the root here means a root that is not a ConstraintLayout fails with
      // ClassCastException before tv_buy_num and the later ids are checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.tv_buy_num;
      TextView buyNum = rootView.findViewById(id);
      if (buyNum == null) {
        break missingId;
      }

      // The lookup uses the id tv_des, not the field name desc, so renaming the field leaves
      // binding unchanged, while renaming the id in the layout alone makes bind throw.
      id = R.id.tv_des;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // The totalMoney field is bound to the id tv_rp_total_money, so the layout must keep that
      // exact id.
      id = R.id.tv_rp_total_money;
      TextView totalMoney = rootView.findViewById(id);
      if (totalMoney == null) {
        break missingId;
      }

      id = R.id.tv_set_meal_name;
      BLTextView setMealName = rootView.findViewById(id);
      if (setMealName == null) {
        break missingId;
      }

      id = R.id.tv_set_meal_price;
      TextView setMealPrice = rootView.findViewById(id);
      if (setMealPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // content and the root argument are the same cast object; every other argument has already
      // passed its null check.
      return new LayoutPlaceOrderRpSetMealBinding((ConstraintLayout) rootView, select, selectLayout,
          content, buyNum, desc, totalMoney, setMealName, setMealPrice, title);
    }
    // Example: if cb_select is absent, the very first lookup breaks, no other id is checked, and
    // the message names cb_select even if later ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
