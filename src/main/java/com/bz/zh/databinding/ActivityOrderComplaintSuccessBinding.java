/*
 * Gives typed access to the views of the activity_order_complaint_success layout, whose root is a
 * ConstraintLayout rather than a LinearLayout. The inflate overloads inflate the layout and hand
 * its root to bind, which resolves thirteen ids in a fixed order. The binding is built only when
 * all thirteen are found. A failed lookup leaves the labelled block early and becomes a
 * NullPointerException naming that id. The public fields are final and include a countdown widget
 * and a FrameLayout container.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.noober.background.view.BLTextView;

public final class ActivityOrderComplaintSuccessBinding implements ViewBinding {
  /**
   * The ConstraintLayout handed to bind; getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownTimerWidget countDownWidget;

  @NonNull
  public final BLTextView doubleRpButton;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final FrameLayout recallContainer;

  @NonNull
  public final RecyclerView recyclerViewGame;

  @NonNull
  public final TextView redHalfText;

  @NonNull
  public final TextView redPackageContent;

  @NonNull
  public final TextView redPackageTitle;

  @NonNull
  public final TextView redTime;

  @NonNull
  public final TextView rpTipsText;

  @NonNull
  public final BLTextView showMoreAccountButton;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private ActivityOrderComplaintSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout recallContainer, @NonNull ImageView ivTag,
      @NonNull RecyclerView recyclerViewGame, @NonNull CountDownTimerWidget countDownWidget,
      @NonNull TextView complaintSuccessText, @NonNull BLTextView doubleRpButton,
      @NonNull TextView finishButton, @NonNull TextView redHalfText,
      @NonNull TextView redPackageContent, @NonNull TextView redPackageTitle,
      @NonNull TextView redTime, @NonNull TextView rpTipsText,
      @NonNull BLTextView showMoreAccountButton) {
    this.rootView = rootView;
    this.recallContainer = recallContainer;
    this.recyclerViewGame = recyclerViewGame;
    this.countDownWidget = countDownWidget;
    this.doubleRpButton = doubleRpButton;
    this.finishButton = finishButton;
    this.redHalfText = redHalfText;
    this.redPackageContent = redPackageContent;
    this.redPackageTitle = redPackageTitle;
    this.redTime = redTime;
    this.rpTipsText = rpTipsText;
    this.showMoreAccountButton = showMoreAccountButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderComplaintSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderComplaintSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root instead of parent, which the
    // ConstraintLayout cast in bind relies on; parent only contributes layout params here.
    View root = inflater.inflate(R.layout.activity_order_complaint_success, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderComplaintSuccessBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first missing view.
    int id;
    // Every lookup is required. Even when a view such as tv_finish is present, a missing earlier
    // one like iv_tag stops bind before tv_finish is examined.
    missingId: {
      id = R.id.fl_recall_rp;
      FrameLayout recallContainer = (FrameLayout) rootView.findViewById(id);
      if (recallContainer == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = (ImageView) rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.recyclerView_game;
      RecyclerView recyclerViewGame = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewGame == null) {
        break missingId;
      }

      id = R.id.rp_count_down_widget;
      CountDownTimerWidget countDownWidget = (CountDownTimerWidget) rootView.findViewById(id);
      if (countDownWidget == null) {
        break missingId;
      }

      id = R.id.tv_complaint_success;
      TextView complaintSuccessText = (TextView) rootView.findViewById(id);
      if (complaintSuccessText == null) {
        break missingId;
      }

      id = R.id.tv_double_rp;
      BLTextView doubleRpButton = (BLTextView) rootView.findViewById(id);
      if (doubleRpButton == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView finishButton = (TextView) rootView.findViewById(id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.tv_red_half;
      TextView redHalfText = (TextView) rootView.findViewById(id);
      if (redHalfText == null) {
        break missingId;
      }

      id = R.id.tv_red_package_content;
      TextView redPackageContent = (TextView) rootView.findViewById(id);
      if (redPackageContent == null) {
        break missingId;
      }

      id = R.id.tv_red_package_title;
      TextView redPackageTitle = (TextView) rootView.findViewById(id);
      if (redPackageTitle == null) {
        break missingId;
      }

      id = R.id.tv_red_time;
      TextView redTime = (TextView) rootView.findViewById(id);
      if (redTime == null) {
        break missingId;
      }

      id = R.id.tv_rp_tips;
      TextView rpTipsText = (TextView) rootView.findViewById(id);
      if (rpTipsText == null) {
        break missingId;
      }

      id = R.id.tv_show_more_account;
      BLTextView showMoreAccountButton = (BLTextView) rootView.findViewById(id);
      if (showMoreAccountButton == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so binding a root of another type throws
      // ClassCastException once all thirteen views are found.
      return new ActivityOrderComplaintSuccessBinding((ConstraintLayout) rootView,
          recallContainer, ivTag, recyclerViewGame, countDownWidget, complaintSuccessText,
          doubleRpButton, finishButton, redHalfText, redPackageContent, redPackageTitle,
          redTime, rpTipsText, showMoreAccountButton);
    }
    // id holds the failing lookup's value; getResourceName expands it to the package:type/entry
    // name, so the message points at the exact view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
