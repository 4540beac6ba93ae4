/*
 * Gives typed access to the order success screen. inflate turns R.layout.activity_order_success
 * into a view tree, bind looks up each expected child with findViewById, and the private
 * constructor keeps them in final fields. Three children are wrapped in nested binding objects
 * rather than held as views, so their inner views are reached through accountInfo, accountTime and
 * alNotice. Both entry paths end in bind, which throws NullPointerException naming the first id it
 * cannot find.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.BoundScrollView;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityOrderSuccessBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; getRoot returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by passing the child with id layout_account to that binding's own bind, so it is an
   * object over views rather than a View.
   */
  @NonNull
  public final LayoutOrderSuccessAccountInfoBinding accountInfo;

  @NonNull
  public final LayoutOrderSuccessAccountTimeLineBinding accountTime;

  @NonNull
  public final LayoutOrderAutoLoginNoticeBinding alNotice;

  @NonNull
  public final CardView llBottom;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView tvPlayGame;

  private ActivityOrderSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutOrderSuccessAccountInfoBinding accountInfo,
      @NonNull LayoutOrderSuccessAccountTimeLineBinding accountTime,
      @NonNull LayoutOrderAutoLoginNoticeBinding alNotice, @NonNull CardView llBottom,
      @NonNull LinearLayout llContent, @NonNull BoundScrollView nestedScrollView,
      @NonNull TitleBar titleBar, @NonNull BLTextView tvOrderDetailBoth,
      @NonNull BLTextView tvPlayGame) {
    this.rootView = rootView;
    this.accountInfo = accountInfo;
    this.accountTime = accountTime;
    this.alNotice = alNotice;
    this.llBottom = llBottom;
    this.titleBar = titleBar;
    this.tvPlayGame = tvPlayGame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attach stays false
    // so the call returns the new root itself rather than the parent, which bind needs for its
    // cast.
    View root = inflater.inflate(R.layout.activity_order_success, parent, false);
    // When attachToParent is true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves this block with id holding the first
    // missing view's id. The checks run top to bottom, so if both layout_al_notice and title_bar
    // were absent, the message would name layout_al_notice.
    missingId: {
      id = R.id.layout_account;
      View layoutAccount = rootView.findViewById(id);
      if (layoutAccount == null) {
        break missingId;
      }
      LayoutOrderSuccessAccountInfoBinding accountInfo = LayoutOrderSuccessAccountInfoBinding.bind(layoutAccount);

      id = R.id.layout_account_time;
      View layoutAccountTime = rootView.findViewById(id);
      if (layoutAccountTime == null) {
        break missingId;
      }
      LayoutOrderSuccessAccountTimeLineBinding accountTime = LayoutOrderSuccessAccountTimeLineBinding.bind(layoutAccountTime);

      id = R.id.layout_al_notice;
      View layoutAlNotice = rootView.findViewById(id);
      if (layoutAlNotice == null) {
        break missingId;
      }
      LayoutOrderAutoLoginNoticeBinding alNotice = LayoutOrderAutoLoginNoticeBinding.bind(layoutAlNotice);

      id = R.id.ll_bottom;
      CardView llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      BoundScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_order_detail_both;
      BLTextView tvOrderDetailBoth = rootView.findViewById(id);
      if (tvOrderDetailBoth == null) {
        break missingId;
      }

      id = R.id.tv_play_game;
      BLTextView tvPlayGame = rootView.findViewById(id);
      if (tvPlayGame == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityOrderSuccessBinding((RelativeLayout) rootView, accountInfo, accountTime,
          alNotice, llBottom, llContent, nestedScrollView, titleBar, tvOrderDetailBoth, tvPlayGame);
    }
    // Converts the numeric id to its resource name so the exception text identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
