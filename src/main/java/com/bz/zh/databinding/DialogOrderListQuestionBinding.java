/*
 * Binds the question dialog shown from the order list to a binding with two BLTextView controls
 * and a LinearLayout root. inflate inflates the layout detached and passes the root to bind, which
 * checks tv_know then tv_service and throws NullPointerException naming the first one absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogOrderListQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView tvKnow;

  @NonNull
  public final BLTextView tvService;

  /**
   * Private; only bind creates instances, once both views were found.
   */
  private DialogOrderListQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView tvKnow, @NonNull BLTextView tvService) {
    this.rootView = rootView;
    this.tvKnow = tvKnow;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderListQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderListQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root, so bind searches it and not the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_order_list_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderListQuestionBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // Checked first, so a layout lacking both ids reports tv_know.
      id = R.id.tv_know;
      BLTextView tvKnow = rootView.findViewById(id);
      if (tvKnow == null) {
        break missingId;
      }

      id = R.id.tv_service;
      BLTextView tvService = rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogOrderListQuestionBinding((LinearLayout) rootView, tvKnow, tvService);
    }
    // id holds the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
