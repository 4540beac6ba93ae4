/*
 * Binds the set-meal dialog layout to typed fields: a close image, a RecyclerView, a buy control
 * and a name TextView, on a BLConstraintLayout root. inflate inflates the layout detached and
 * passes the root to bind. bind looks up four ids in order and also takes the root itself, by
 * cast, as llRoot; the first id not found ends bind with a NullPointerException naming it.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class DialogOrderRpSetMealBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BLTextView tvBuy;

  @NonNull
  public final TextView tvSetMealName;

  /**
   * llRoot is the same object as rootView, because bind derives both from one cast of the root.
   */
  private DialogOrderRpSetMealBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull BLConstraintLayout llRoot,
      @NonNull RecyclerView recyclerView, @NonNull BLTextView tvBuy,
      @NonNull TextView tvSetMealName) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvBuy = tvBuy;
    this.tvSetMealName = tvSetMealName;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderRpSetMealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderRpSetMealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value so bind does not search the parent;
    // attaching happens below.
    View root = inflater.inflate(R.layout.dialog_order_rp_set_meal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderRpSetMealBinding bind(@NonNull View rootView) {
    // Any missing required view jumps to the error below with its id.
    int id;
    missingId: {
      // Checked first; a layout lacking both iv_close and tv_buy reports iv_close.
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // Taken by cast, not lookup, so no null check is needed; a root that is not a
      // BLConstraintLayout throws ClassCastException here, before recycler_view is searched.
      BLConstraintLayout llRoot = (BLConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      BLTextView tvBuy = rootView.findViewById(id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_set_meal_name;
      TextView tvSetMealName = rootView.findViewById(id);
      if (tvSetMealName == null) {
        break missingId;
      }

      // Because llRoot was cast above, this second cast cannot fail.
      return new DialogOrderRpSetMealBinding((BLConstraintLayout) rootView, ivClose, llRoot,
          recyclerView, tvBuy, tvSetMealName);
    }
    // id still holds the last id assigned, the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
