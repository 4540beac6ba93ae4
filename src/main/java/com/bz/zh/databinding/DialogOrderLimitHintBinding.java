/*
 * Binds the views of the order-limit hint dialog layout to typed public fields: an action row,
 * three BLTextView controls and three TextViews. inflate inflates the layout with the parent only
 * as a source of layout params, attaches it by hand if asked, and passes the root to bind. bind
 * checks seven ids in order and throws NullPointerException naming the first one not found;
 * otherwise it builds the instance, whose getRoot returns the LinearLayout root.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogOrderLimitHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final BLTextView tvClose;

  @NonNull
  public final BLTextView tvClose2;

  @NonNull
  public final BLTextView tvCustomerService;

  @NonNull
  public final TextView tvHintMessage;

  @NonNull
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private so the only way in is bind, after each of the seven views was found.
   */
  private DialogOrderLimitHintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAction, @NonNull BLTextView tvClose, @NonNull BLTextView tvClose2,
      @NonNull BLTextView tvCustomerService, @NonNull TextView tvHintMessage,
      @NonNull TextView tvHintTitle, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.llAction = llAction;
    this.tvClose = tvClose;
    this.tvClose2 = tvClose2;
    this.tvCustomerService = tvCustomerService;
    this.tvHintMessage = tvHintMessage;
    this.tvHintTitle = tvHintTitle;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderLimitHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderLimitHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With true here the inflater would return the parent, so attachment is done below to keep the
    // inflated root for bind.
    View root = inflater.inflate(R.layout.dialog_order_limit_hint, parent, false);
    // Needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderLimitHintBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // Order of checks decides the reported id: a layout lacking ll_action and tv_message reports
      // ll_action.
      id = R.id.ll_action;
      LinearLayout llAction = rootView.findViewById(id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.tv_close;
      BLTextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_close2;
      BLTextView tvClose2 = rootView.findViewById(id);
      if (tvClose2 == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      BLTextView tvCustomerService = rootView.findViewById(id);
      if (tvCustomerService == null) {
        break missingId;
      }

      // The field tvHintMessage is filled from the id tv_hint_message2, so a layout edit must keep
      // that id or bind fails here.
      id = R.id.tv_hint_message2;
      TextView tvHintMessage = rootView.findViewById(id);
      if (tvHintMessage == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = rootView.findViewById(id);
      if (tvHintTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogOrderLimitHintBinding((LinearLayout) rootView, llAction, tvClose, tvClose2,
          tvCustomerService, tvHintMessage, tvHintTitle, tvMessage);
    }
    // id is the one whose lookup failed; its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
