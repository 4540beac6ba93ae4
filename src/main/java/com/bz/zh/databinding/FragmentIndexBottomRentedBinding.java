/*
 * Binds the views of fragment_index_bottom_rented to typed fields under a FrameLayout root.
 * inflate builds the tree and hands its root to bind. bind looks up ten children by ID in order
 * and throws, naming the first one that is absent. One field, containerLayout, is not looked up
 * but taken from the root, so it and getRoot always return the same object.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;
import com.noober.background.view.BLTextView;

public final class FragmentIndexBottomRentedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind fills this from the account_timer_down ID, not from an ID that matches the field name.
   */
  @NonNull
  public final CountDownTimerWidget countDownWidget;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout ingLayout;

  /**
   * The same object as rootView; bind assigns it from the root instead of from a lookup.
   */
  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final BLTextView actionText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView serverText;

  @NonNull
  public final BLTextView stateText;

  @NonNull
  public final TextView titleText;

  private FragmentIndexBottomRentedBinding(@NonNull FrameLayout rootView,
      @NonNull CountDownTimerWidget countDownWidget, @NonNull FrameLayout contentLayout,
      @NonNull ImageView closeImage, @NonNull LinearLayout editLayout,
      @NonNull LinearLayout ingLayout, @NonNull FrameLayout containerLayout,
      @NonNull BLTextView actionText, @NonNull TextView priceText, @NonNull TextView serverText,
      @NonNull BLTextView stateText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.countDownWidget = countDownWidget;
    this.contentLayout = contentLayout;
    this.closeImage = closeImage;
    this.editLayout = editLayout;
    this.ingLayout = ingLayout;
    this.containerLayout = containerLayout;
    this.actionText = actionText;
    this.priceText = priceText;
    this.serverText = serverText;
    this.stateText = stateText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root stays detached and gets no layout params from a container.
   */
  @NonNull
  public static FragmentIndexBottomRentedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because the inflater is called with
   * attachToRoot false and attaching is left to addView.
   */
  @NonNull
  public static FragmentIndexBottomRentedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_index_bottom_rented, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexBottomRentedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // The IDs are checked in this order, and id holds the current one. If both tv_action and
    // tv_title are missing, only tv_action is reported.
    missingId: {
      id = R.id.account_timer_down;
      CountDownTimerWidget countDownWidget = (CountDownTimerWidget) rootView.findViewById(id);
      if (countDownWidget == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout contentLayout = (FrameLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = (ImageView) rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.ll_ed;
      LinearLayout editLayout = (LinearLayout) rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.ll_ing;
      LinearLayout ingLayout = (LinearLayout) rootView.findViewById(id);
      if (ingLayout == null) {
        break missingId;
      }

      // This step has no lookup and no null check, so it cannot break out of the block. Every
      // later step sets id before it can break, so the ll_ing value left here is never reported
      // for this step.
      FrameLayout containerLayout = (FrameLayout) rootView;

      id = R.id.tv_action;
      BLTextView actionText = (BLTextView) rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // If the found view is not of the cast type, this throws ClassCastException instead of the
      // missing-view exception.
      id = R.id.tv_pmoney;
      TextView priceText = (TextView) rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView serverText = (TextView) rootView.findViewById(id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.tv_state;
      BLTextView stateText = (BLTextView) rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentIndexBottomRentedBinding((FrameLayout) rootView, countDownWidget,
          contentLayout, closeImage, editLayout, ingLayout, containerLayout, actionText, priceText,
          serverText, stateText, titleText);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
