/*
 * Gives typed access to the five required views of R.layout.activity_order_punish: a RecyclerView,
 * a QMUIPullRefreshLayout, the title bar and two text views. The inflate overloads create the tree
 * and hand its root to bind, which looks the views up by id. bind throws a NullPointerException
 * naming the first missing one, or else builds an instance whose root must be a LinearLayout.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityOrderPunishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final BLTextView tvPay;

  @NonNull
  public final TextView tvTotalMoney;

  private ActivityOrderPunishBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar, @NonNull BLTextView tvPay, @NonNull TextView tvTotalMoney) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.tvPay = tvPay;
    this.tvTotalMoney = tvTotalMoney;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderPunishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderPunishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as this layout's root; attaching to the parent
    // happens below, after the parent has supplied layout params.
    View root = inflater.inflate(R.layout.activity_order_punish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderPunishBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // These ids are spelled refreshLayout and titleBar, not in snake case. R.id.titleBar is a
      // different id from the R.id.title_bar the other bindings use, so the layout must declare
      // this exact name.
      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      BLTextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_total_money;
      TextView tvTotalMoney = rootView.findViewById(id);
      if (tvTotalMoney == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires a LinearLayout root.
      return new ActivityOrderPunishBinding((LinearLayout) rootView, recyclerView, refreshLayout,
          titleBar, tvPay, tvTotalMoney);
    }
    // If, say, tv_pay is absent, id is R.id.tv_pay here and its resource name completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
