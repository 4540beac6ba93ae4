/*
 * Wraps a layout rooted in a LinearLayout and gives typed, final references to its menu rows,
 * header, order badge, balance and recharge views. The static bind method looks up each required
 * child by resource ID in a fixed order, stops at the first one not found and throws with that
 * ID's resource name. Only when every lookup succeeds does it call the private constructor, which
 * copies the views into the public fields. Callers then read getRoot and the fields directly, and
 * no view is looked up again after binding.
 */
package com.bz.zh.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class LayoutMainLeftMenuBinding implements ViewBinding {

  /**
   * The root given to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull

  private final LinearLayout rootView;

  /**
   * Each public field below is final and set once by the constructor, so it keeps pointing at the
   * view found during bind.
   */
  @NonNull

  public final ConstraintLayout ctlRp;

  @NonNull

  public final ConstraintLayout ctlUserAmount;

  @NonNull

  public final ImageView ivLeftMenuHead;

  @NonNull

  public final LinearLayout layoutDrawerCollection;

  @NonNull

  public final LinearLayout layoutDrawerCustomService;

  @NonNull

  public final LinearLayout layoutDrawerHistory;

  @NonNull

  public final LinearLayout layoutDrawerHome;

  @NonNull

  public final LinearLayout layoutDrawerOrder;

  @NonNull

  public final LinearLayout layoutDrawerSetting;

  @NonNull

  public final BLFrameLayout layoutLeftMenuHead;

  @NonNull

  public final TextView textDrawerExit;

  @NonNull

  public final TextView textOrderNum;

  @NonNull

  public final BLView textOrderRed;

  @NonNull

  public final TextView tvRpNum;

  @NonNull

  public final TextView tvUserAmount;

  @NonNull

  public final TextView tvUserName;

  @NonNull

  public final BLTextView tvUserRecharge;

  @NonNull

  public final BLView viewRpNoticeDot;

  /**
   * Private, so bind is the only way to build an instance here; it runs only after bind has
   * checked every argument for null.
   */
  private LayoutMainLeftMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout ctlRp, @NonNull ConstraintLayout ctlUserAmount,
      @NonNull ImageView ivLeftMenuHead, @NonNull LinearLayout layoutDrawerCollection,
      @NonNull LinearLayout layoutDrawerCustomService, @NonNull LinearLayout layoutDrawerHistory,
      @NonNull LinearLayout layoutDrawerHome, @NonNull LinearLayout layoutDrawerOrder,
      @NonNull LinearLayout layoutDrawerSetting, @NonNull BLFrameLayout layoutLeftMenuHead,
      @NonNull RelativeLayout rlTop, @NonNull TextView textDrawerExit,
      @NonNull TextView textOrderNum, @NonNull BLView textOrderRed, @NonNull TextView tvRpNum,
      @NonNull TextView tvUserAmount, @NonNull TextView tvUserAmountLabel,
      @NonNull TextView tvUserName, @NonNull BLTextView tvUserRecharge,
      @NonNull BLView viewRpNoticeDot) {
    this.rootView = rootView;
    this.ctlRp = ctlRp;
    this.ctlUserAmount = ctlUserAmount;
    this.ivLeftMenuHead = ivLeftMenuHead;
    this.layoutDrawerCollection = layoutDrawerCollection;
    this.layoutDrawerCustomService = layoutDrawerCustomService;
    this.layoutDrawerHistory = layoutDrawerHistory;
    this.layoutDrawerHome = layoutDrawerHome;
    this.layoutDrawerOrder = layoutDrawerOrder;
    this.layoutDrawerSetting = layoutDrawerSetting;
    this.layoutLeftMenuHead = layoutLeftMenuHead;
    this.textDrawerExit = textDrawerExit;
    this.textOrderNum = textOrderNum;
    this.textOrderRed = textOrderRed;
    this.tvRpNum = tvRpNum;
    this.tvUserAmount = tvUserAmount;
    this.tvUserName = tvUserName;
    this.tvUserRecharge = tvUserRecharge;
    this.viewRpNoticeDot = viewRpNoticeDot;
  }

  /**
   * Returns the same view passed to bind, so callers can add it to a parent or set it as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the inflated layout's root and a LinearLayout; the cast at the end
   * fails with ClassCastException otherwise, but only after all twenty lookups have passed.
   */
  @NonNull
  public static LayoutMainLeftMenuBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, so after a break the error path can name the view that was not
    // found.
    int id;
    // Labeled block used as a jump target: any null lookup breaks out to the throw below and skips
    // the constructor call.
    missingId: {
      id = R.id.ctl_rp;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID; a view of another class would instead fail with ClassCastException at this assignment.
      ConstraintLayout ctlRp = rootView.findViewById(id);
      if (ctlRp == null) {
        break missingId;
      }

      id = R.id.ctl_user_amount;
      ConstraintLayout ctlUserAmount = rootView.findViewById(id);
      if (ctlUserAmount == null) {
        break missingId;
      }

      id = R.id.iv_left_menu_head;
      ImageView ivLeftMenuHead = rootView.findViewById(id);
      if (ivLeftMenuHead == null) {
        break missingId;
      }

      id = R.id.layout_drawer_collection;
      LinearLayout layoutDrawerCollection = rootView.findViewById(id);
      if (layoutDrawerCollection == null) {
        break missingId;
      }

      id = R.id.layout_drawer_custom_service;
      LinearLayout layoutDrawerCustomService = rootView.findViewById(id);
      if (layoutDrawerCustomService == null) {
        break missingId;
      }

      id = R.id.layout_drawer_history;
      LinearLayout layoutDrawerHistory = rootView.findViewById(id);
      if (layoutDrawerHistory == null) {
        break missingId;
      }

      id = R.id.layout_drawer_home;
      LinearLayout layoutDrawerHome = rootView.findViewById(id);
      if (layoutDrawerHome == null) {
        break missingId;
      }

      id = R.id.layout_drawer_order;
      LinearLayout layoutDrawerOrder = rootView.findViewById(id);
      if (layoutDrawerOrder == null) {
        break missingId;
      }

      id = R.id.layout_drawer_setting;
      LinearLayout layoutDrawerSetting = rootView.findViewById(id);
      if (layoutDrawerSetting == null) {
        break missingId;
      }

      id = R.id.layout_left_menu_head;
      BLFrameLayout layoutLeftMenuHead = rootView.findViewById(id);
      if (layoutLeftMenuHead == null) {
        break missingId;
      }

      // rl_top is required as well: if it is absent, bind fails here even though every earlier
      // view was found.
      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.text_drawer_exit;
      TextView textDrawerExit = rootView.findViewById(id);
      if (textDrawerExit == null) {
        break missingId;
      }

      id = R.id.text_order_num;
      TextView textOrderNum = rootView.findViewById(id);
      if (textOrderNum == null) {
        break missingId;
      }

      id = R.id.text_order_red;
      BLView textOrderRed = rootView.findViewById(id);
      if (textOrderRed == null) {
        break missingId;
      }

      id = R.id.tv_rp_num;
      TextView tvRpNum = rootView.findViewById(id);
      if (tvRpNum == null) {
        break missingId;
      }

      id = R.id.tv_user_amount;
      TextView tvUserAmount = rootView.findViewById(id);
      if (tvUserAmount == null) {
        break missingId;
      }

      // tv_user_amount_label must also be present for bind to succeed, like every other ID in this
      // block.
      id = R.id.tv_user_amount_label;
      TextView tvUserAmountLabel = rootView.findViewById(id);
      if (tvUserAmountLabel == null) {
        break missingId;
      }

      // For example, if the layout lacks tv_user_name, id is R.id.tv_user_name when the block is
      // left, and the exception message ends with that ID's resource name.
      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_recharge;
      BLTextView tvUserRecharge = rootView.findViewById(id);
      if (tvUserRecharge == null) {
        break missingId;
      }

      id = R.id.view_rp_notice_dot;
      BLView viewRpNoticeDot = rootView.findViewById(id);
      if (viewRpNoticeDot == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the views are passed in the
      // constructor's parameter order, which matches the lookup order.
      return new LayoutMainLeftMenuBinding((LinearLayout) rootView, ctlRp, ctlUserAmount,
          ivLeftMenuHead, layoutDrawerCollection, layoutDrawerCustomService, layoutDrawerHistory,
          layoutDrawerHome, layoutDrawerOrder, layoutDrawerSetting, layoutLeftMenuHead, rlTop,
          textDrawerExit, textOrderNum, textOrderRed, tvRpNum, tvUserAmount, tvUserAmountLabel,
          tvUserName, tvUserRecharge, viewRpNoticeDot);
    }
    // getResourceName gives the package:type/entry form of id, and throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports the missing view at bind time instead of leaving a null
    // field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
