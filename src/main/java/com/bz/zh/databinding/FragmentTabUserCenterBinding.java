/*
 * Binds the fragment_tab_user_center layout, whose root is a ConstraintLayout. inflate builds the
 * tree, and bind looks up twenty-three ids under the root and passes the views to the private
 * constructor. Any null lookup stops bind with an exception naming that id, so a returned binding
 * has every public field non-null. Callers use the fields for the views and getRoot for the top
 * view.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.youth.banner.Banner;

public final class FragmentTabUserCenterBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, set from bind's argument after the cast; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner bottomBanners;

  @NonNull
  public final ConstraintLayout ctlRp;

  @NonNull
  public final ConstraintLayout ctlUserAmount;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llPersonInfo;

  /**
   * tv_kf_num is also an id in the home binding; each binding finds it only under its own root.
   */
  @NonNull
  public final BLTextView tvKfNum;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOrderAll;

  @NonNull
  public final TextView tvOrderCancel;

  @NonNull
  public final TextView tvOrderComplaint;

  @NonNull
  public final TextView tvOrderFinish;

  @NonNull
  public final TextView tvOrderRunning;

  @NonNull
  public final TextView tvRpNum;

  @NonNull
  public final TextView tvServiceCskh;

  @NonNull
  public final TextView tvServiceSetting;

  @NonNull
  public final TextView tvUserAmount;

  /**
   * Typed BLTextView rather than TextView, so the layout element under tv_user_recharge must be
   * that class or a subclass.
   */
  @NonNull
  public final BLTextView tvUserRecharge;

  /**
   * A BLView looked up by R.id.view_rp_notice_dot, the last id bind checks.
   */
  @NonNull
  public final BLView viewRpNoticeDot;

  /**
   * Only bind calls this, once all twenty-three lookups have succeeded, so every argument is
   * non-null.
   */
  private FragmentTabUserCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner bottomBanners, @NonNull ConstraintLayout ctlRp,
      @NonNull ConstraintLayout ctlUserAmount, @NonNull ImageView ivHead,
      @NonNull LinearLayout llPersonInfo, @NonNull Space space1, @NonNull Space space2,
      @NonNull BLTextView tvKfNum, @NonNull TextView tvNickname, @NonNull TextView tvOrderAll,
      @NonNull TextView tvOrderCancel, @NonNull TextView tvOrderComplaint,
      @NonNull TextView tvOrderFinish, @NonNull TextView tvOrderHead,
      @NonNull TextView tvOrderRunning, @NonNull TextView tvRpNum, @NonNull TextView tvServiceCskh,
      @NonNull BLTextView tvServiceHead, @NonNull TextView tvServiceSetting,
      @NonNull TextView tvUserAmount, @NonNull TextView tvUserAmountLabel,
      @NonNull BLTextView tvUserRecharge, @NonNull BLView viewRpNoticeDot) {
    this.rootView = rootView;
    this.bottomBanners = bottomBanners;
    this.ctlRp = ctlRp;
    this.ctlUserAmount = ctlUserAmount;
    this.ivHead = ivHead;
    this.llPersonInfo = llPersonInfo;
    this.tvKfNum = tvKfNum;
    this.tvNickname = tvNickname;
    this.tvOrderAll = tvOrderAll;
    this.tvOrderCancel = tvOrderCancel;
    this.tvOrderComplaint = tvOrderComplaint;
    this.tvOrderFinish = tvOrderFinish;
    this.tvOrderRunning = tvOrderRunning;
    this.tvRpNum = tvRpNum;
    this.tvServiceCskh = tvServiceCskh;
    this.tvServiceSetting = tvServiceSetting;
    this.tvUserAmount = tvUserAmount;
    this.tvUserRecharge = tvUserRecharge;
    this.viewRpNoticeDot = viewRpNoticeDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the root, as bind needs, while
    // parent shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_tab_user_center, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabUserCenterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Ids are tried alphabetically, and a miss breaks out with id left at that view; if
    // tv_nickname and tv_user_amount are both absent, the search ends at tv_nickname and the
    // message names only it.
    missingId: {
      id = R.id.bottomBanners;
      Banner bottomBanners = rootView.findViewById(id);
      if (bottomBanners == null) {
        break missingId;
      }

      id = R.id.ctl_rp;
      ConstraintLayout ctlRp = rootView.findViewById(id);
      if (ctlRp == null) {
        break missingId;
      }

      id = R.id.ctl_user_amount;
      ConstraintLayout ctlUserAmount = rootView.findViewById(id);
      if (ctlUserAmount == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_person_info;
      LinearLayout llPersonInfo = rootView.findViewById(id);
      if (llPersonInfo == null) {
        break missingId;
      }

      id = R.id.space1;
      // Space views are looked up like any other, so a Space id missing from the layout fails bind
      // just the same.
      Space space1 = rootView.findViewById(id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = rootView.findViewById(id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tv_kf_num;
      BLTextView tvKfNum = rootView.findViewById(id);
      if (tvKfNum == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_order_all;
      TextView tvOrderAll = rootView.findViewById(id);
      if (tvOrderAll == null) {
        break missingId;
      }

      id = R.id.tv_order_cancel;
      TextView tvOrderCancel = rootView.findViewById(id);
      if (tvOrderCancel == null) {
        break missingId;
      }

      id = R.id.tv_order_complaint;
      TextView tvOrderComplaint = rootView.findViewById(id);
      if (tvOrderComplaint == null) {
        break missingId;
      }

      id = R.id.tv_order_finish;
      TextView tvOrderFinish = rootView.findViewById(id);
      if (tvOrderFinish == null) {
        break missingId;
      }

      id = R.id.tv_order_head;
      TextView tvOrderHead = rootView.findViewById(id);
      if (tvOrderHead == null) {
        break missingId;
      }

      id = R.id.tv_order_running;
      TextView tvOrderRunning = rootView.findViewById(id);
      if (tvOrderRunning == null) {
        break missingId;
      }

      id = R.id.tv_rp_num;
      TextView tvRpNum = rootView.findViewById(id);
      if (tvRpNum == null) {
        break missingId;
      }

      id = R.id.tv_service_cskh;
      TextView tvServiceCskh = rootView.findViewById(id);
      if (tvServiceCskh == null) {
        break missingId;
      }

      id = R.id.tv_service_head;
      BLTextView tvServiceHead = rootView.findViewById(id);
      if (tvServiceHead == null) {
        break missingId;
      }

      id = R.id.tv_service_setting;
      TextView tvServiceSetting = rootView.findViewById(id);
      if (tvServiceSetting == null) {
        break missingId;
      }

      id = R.id.tv_user_amount;
      TextView tvUserAmount = rootView.findViewById(id);
      if (tvUserAmount == null) {
        break missingId;
      }

      id = R.id.tv_user_amount_label;
      TextView tvUserAmountLabel = rootView.findViewById(id);
      if (tvUserAmountLabel == null) {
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

      // The cast needs the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentTabUserCenterBinding((ConstraintLayout) rootView, bottomBanners, ctlRp,
          ctlUserAmount, ivHead, llPersonInfo, space1, space2, tvKfNum, tvNickname, tvOrderAll,
          tvOrderCancel, tvOrderComplaint, tvOrderFinish, tvOrderHead, tvOrderRunning, tvRpNum,
          tvServiceCskh, tvServiceHead, tvServiceSetting, tvUserAmount, tvUserAmountLabel,
          tvUserRecharge, viewRpNoticeDot);
    }
    // getResourceName gives the id's package:type/entry name, which the message carries instead of
    // the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so callers of inflate see it as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
