/*
 * Wraps the inflated order detail account info layout and holds typed references to its child
 * views, so callers reach them without repeated lookups. A caller either inflates the layout
 * through one of the two inflate methods or hands an existing view tree to bind. Both routes end
 * in bind, which looks up each required id on the root and passes the results to the private
 * constructor. Because the fields are final and set only there, a binding object exists only when
 * all required views were found and cast without error. The root must be a LinearLayout and is
 * what getRoot returns.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class FragmentOrderDetailAccountInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree: the same object bind received, cast to LinearLayout, and the view
   * getRoot hands back for placing on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAccountLogo;

  /**
   * BLLinearLayout and BLTextView come from the com.noober.background library; bind casts the
   * found views to these exact classes, so the layout must declare them as these types or
   * subclasses or binding fails with a ClassCastException.
   */
  @NonNull
  public final BLLinearLayout llAccountPwd;

  @NonNull
  public final LinearLayout llReturnMoney;

  @NonNull
  public final LinearLayout llReturnService;

  @NonNull
  public final LinearLayout llUnlockCode;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final BLTextView tvAccountCopy;

  @NonNull
  public final TextView tvAccountTag;

  @NonNull
  public final TextView tvAccountTitle;

  @NonNull
  public final BLTextView tvAlWay;

  @NonNull
  public final TextView tvCircle;

  @NonNull
  public final BLTextView tvComplaint;

  @NonNull
  public final TextView tvOrderEndTime;

  @NonNull
  public final TextView tvOrderHid;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvOrderMoney;

  @NonNull
  public final TextView tvOrderPayTime;

  @NonNull
  public final TextView tvOrderStartTime;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final BLTextView tvPasswordCopy;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final BLTextView tvPwdRepair;

  @NonNull
  public final TextView tvReturnMoney;

  @NonNull
  public final TextView tvRoleName;

  @NonNull
  public final TextView tvRpMoney;

  @NonNull
  public final TextView tvUnlockCode;

  @NonNull
  public final BLTextView tvUnlockCopy;

  @NonNull
  public final TextView tvYajinMoney;

  @NonNull
  public final LinearLayout yajinLine;

  /**
   * Private, so instances come only from bind. Many parameters share the TextView or LinearLayout
   * type, so swapping two arguments in the call from bind would still compile and silently bind
   * the wrong views; the order here must match that call.
   */
  private FragmentOrderDetailAccountInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAccountLogo, @NonNull BLLinearLayout llAccountPwd,
      @NonNull LinearLayout llReturnMoney, @NonNull LinearLayout llReturnService,
      @NonNull LinearLayout llUnlockCode, @NonNull RelativeLayout rlInfo,
      @NonNull FrameLayout rlLeft, @NonNull TextView tvAccount, @NonNull BLTextView tvAccountCopy,
      @NonNull TextView tvAccountTag, @NonNull TextView tvAccountTitle,
      @NonNull BLTextView tvAlWay, @NonNull TextView tvCircle, @NonNull BLTextView tvComplaint,
      @NonNull TextView tvOrderEndTime, @NonNull TextView tvOrderHid,
      @NonNull TextView tvOrderId, @NonNull TextView tvOrderMoney,
      @NonNull TextView tvOrderPayTime, @NonNull TextView tvOrderStartTime,
      @NonNull TextView tvPassword, @NonNull BLTextView tvPasswordCopy,
      @NonNull TextView tvPayMoney, @NonNull BLTextView tvPwdRepair,
      @NonNull TextView tvReturnMoney, @NonNull BLTextView tvReturnMoneyService,
      @NonNull TextView tvRoleName, @NonNull TextView tvRpMoney, @NonNull TextView tvTextYajin,
      @NonNull TextView tvUnlockCode, @NonNull BLTextView tvUnlockCopy,
      @NonNull TextView tvYajinMoney, @NonNull LinearLayout yajinLine) {
    this.rootView = rootView;
    this.ivAccountLogo = ivAccountLogo;
    this.llAccountPwd = llAccountPwd;
    this.llReturnMoney = llReturnMoney;
    this.llReturnService = llReturnService;
    this.llUnlockCode = llUnlockCode;
    this.rlInfo = rlInfo;
    this.tvAccount = tvAccount;
    this.tvAccountCopy = tvAccountCopy;
    this.tvAccountTag = tvAccountTag;
    this.tvAccountTitle = tvAccountTitle;
    this.tvAlWay = tvAlWay;
    this.tvCircle = tvCircle;
    this.tvComplaint = tvComplaint;
    this.tvOrderEndTime = tvOrderEndTime;
    this.tvOrderHid = tvOrderHid;
    this.tvOrderId = tvOrderId;
    this.tvOrderMoney = tvOrderMoney;
    this.tvOrderPayTime = tvOrderPayTime;
    this.tvOrderStartTime = tvOrderStartTime;
    this.tvPassword = tvPassword;
    this.tvPasswordCopy = tvPasswordCopy;
    this.tvPayMoney = tvPayMoney;
    this.tvPwdRepair = tvPwdRepair;
    this.tvReturnMoney = tvReturnMoney;
    this.tvRoleName = tvRoleName;
    this.tvRpMoney = tvRpMoney;
    this.tvUnlockCode = tvUnlockCode;
    this.tvUnlockCopy = tvUnlockCopy;
    this.tvYajinMoney = tvYajinMoney;
    this.yajinLine = yajinLine;
  }

  /**
   * Returns the root that bind received; a caller that inflated with attachToParent false must add
   * this view to a container itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere until the caller places getRoot in a view hierarchy.
   */
  @NonNull
  public static FragmentOrderDetailAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it and a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentOrderDetailAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, and makes inflate return the layout's own root rather than the
    // parent, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_order_detail_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child by id on rootView in a fixed order and builds the binding from them.
   * findViewById searches rootView and its descendants, so a view is found however deeply it is
   * nested, and if an id repeats the first match in that search wins. Throws NullPointerException
   * for the first id not found and ClassCastException if a view or the root has another type than
   * its cast.
   */
  @NonNull
  public static FragmentOrderDetailAccountInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the exception below.
    int id;
    // id is updated before each lookup, so when a break leaves the block it still holds the id
    // that failed. Example: with iv_account_logo and ll_account_pwd found but ll_return_money
    // absent, id holds R.id.ll_return_money, only that name appears in the message, and the later
    // views are not checked.
    missingId: {
      id = R.id.iv_account_logo;
      ImageView ivAccountLogo = (ImageView) rootView.findViewById(id);
      if (ivAccountLogo == null) {
        break missingId;
      }

      id = R.id.ll_account_pwd;
      BLLinearLayout llAccountPwd = (BLLinearLayout) rootView.findViewById(id);
      if (llAccountPwd == null) {
        break missingId;
      }

      id = R.id.ll_return_money;
      LinearLayout llReturnMoney = (LinearLayout) rootView.findViewById(id);
      if (llReturnMoney == null) {
        break missingId;
      }

      id = R.id.ll_return_service;
      LinearLayout llReturnService = (LinearLayout) rootView.findViewById(id);
      if (llReturnService == null) {
        break missingId;
      }

      id = R.id.ll_unlock_code;
      LinearLayout llUnlockCode = (LinearLayout) rootView.findViewById(id);
      if (llUnlockCode == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = (RelativeLayout) rootView.findViewById(id);
      if (rlInfo == null) {
        break missingId;
      }

      // rl_left is required like the others, so removing it from the layout makes bind throw, even
      // though the binding has no public field for it; tv_return_money_service and tv_text_yajin
      // below are handled the same way.
      id = R.id.rl_left;
      FrameLayout rlLeft = (FrameLayout) rootView.findViewById(id);
      if (rlLeft == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = (TextView) rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_copy;
      BLTextView tvAccountCopy = (BLTextView) rootView.findViewById(id);
      if (tvAccountCopy == null) {
        break missingId;
      }

      id = R.id.tv_account_tag;
      TextView tvAccountTag = (TextView) rootView.findViewById(id);
      if (tvAccountTag == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      TextView tvAccountTitle = (TextView) rootView.findViewById(id);
      if (tvAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_al_way;
      BLTextView tvAlWay = (BLTextView) rootView.findViewById(id);
      if (tvAlWay == null) {
        break missingId;
      }

      id = R.id.tv_circle;
      TextView tvCircle = (TextView) rootView.findViewById(id);
      if (tvCircle == null) {
        break missingId;
      }

      id = R.id.tv_complaint;
      BLTextView tvComplaint = (BLTextView) rootView.findViewById(id);
      if (tvComplaint == null) {
        break missingId;
      }

      id = R.id.tv_order_end_time;
      TextView tvOrderEndTime = (TextView) rootView.findViewById(id);
      if (tvOrderEndTime == null) {
        break missingId;
      }

      id = R.id.tv_order_hid;
      TextView tvOrderHid = (TextView) rootView.findViewById(id);
      if (tvOrderHid == null) {
        break missingId;
      }

      id = R.id.tv_order_id;
      TextView tvOrderId = (TextView) rootView.findViewById(id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_order_money;
      TextView tvOrderMoney = (TextView) rootView.findViewById(id);
      if (tvOrderMoney == null) {
        break missingId;
      }

      id = R.id.tv_order_pay_time;
      TextView tvOrderPayTime = (TextView) rootView.findViewById(id);
      if (tvOrderPayTime == null) {
        break missingId;
      }

      id = R.id.tv_order_start_time;
      TextView tvOrderStartTime = (TextView) rootView.findViewById(id);
      if (tvOrderStartTime == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = (TextView) rootView.findViewById(id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_copy;
      BLTextView tvPasswordCopy = (BLTextView) rootView.findViewById(id);
      if (tvPasswordCopy == null) {
        break missingId;
      }

      id = R.id.tv_pay_money;
      TextView tvPayMoney = (TextView) rootView.findViewById(id);
      if (tvPayMoney == null) {
        break missingId;
      }

      id = R.id.tv_pwd_repair;
      BLTextView tvPwdRepair = (BLTextView) rootView.findViewById(id);
      if (tvPwdRepair == null) {
        break missingId;
      }

      id = R.id.tv_return_money;
      TextView tvReturnMoney = (TextView) rootView.findViewById(id);
      if (tvReturnMoney == null) {
        break missingId;
      }

      id = R.id.tv_return_money_service;
      BLTextView tvReturnMoneyService = (BLTextView) rootView.findViewById(id);
      if (tvReturnMoneyService == null) {
        break missingId;
      }

      id = R.id.tv_role_name;
      TextView tvRoleName = (TextView) rootView.findViewById(id);
      if (tvRoleName == null) {
        break missingId;
      }

      id = R.id.tv_rp_money;
      TextView tvRpMoney = (TextView) rootView.findViewById(id);
      if (tvRpMoney == null) {
        break missingId;
      }

      id = R.id.tv_text_yajin;
      TextView tvTextYajin = (TextView) rootView.findViewById(id);
      if (tvTextYajin == null) {
        break missingId;
      }

      id = R.id.tv_unlock_code;
      TextView tvUnlockCode = (TextView) rootView.findViewById(id);
      if (tvUnlockCode == null) {
        break missingId;
      }

      id = R.id.tv_unlock_copy;
      BLTextView tvUnlockCopy = (BLTextView) rootView.findViewById(id);
      if (tvUnlockCopy == null) {
        break missingId;
      }

      id = R.id.tv_yajin_money;
      TextView tvYajinMoney = (TextView) rootView.findViewById(id);
      if (tvYajinMoney == null) {
        break missingId;
      }

      id = R.id.yajin_line;
      LinearLayout yajinLine = (LinearLayout) rootView.findViewById(id);
      if (yajinLine == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast requires the layout's top element
      // to be a LinearLayout or a subclass.
      return new FragmentOrderDetailAccountInfoBinding((LinearLayout) rootView, ivAccountLogo,
          llAccountPwd, llReturnMoney, llReturnService, llUnlockCode, rlInfo, rlLeft, tvAccount,
          tvAccountCopy, tvAccountTag, tvAccountTitle, tvAlWay, tvCircle, tvComplaint,
          tvOrderEndTime, tvOrderHid, tvOrderId, tvOrderMoney, tvOrderPayTime, tvOrderStartTime,
          tvPassword, tvPasswordCopy, tvPayMoney, tvPwdRepair, tvReturnMoney,
          tvReturnMoneyService, tvRoleName, tvRpMoney, tvTextYajin, tvUnlockCode, tvUnlockCopy,
          tvYajinMoney, yajinLine);
    }
    // getResourceName turns the numeric id into a "package:type/entry" string such as
    // com.bz.zh:id/ll_return_money, which keeps the message readable; it throws
    // Resources.NotFoundException if the id is not in the resources at all.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception means callers of inflate or bind need no try block, but a layout
    // lacking any required id fails here at bind time rather than later on first use of the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
