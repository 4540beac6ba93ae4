/*
 * Binds the refund-detail layout: a LinearLayout root containing a RecyclerView, a
 * QMUIPullRefreshLayout and a TitleBar, each kept as a final public field. Callers inflate
 * activity_my_refund_detail through either inflate overload, or pass an existing root to bind.
 * Both paths end in the same id lookups, which fail fast on the first missing view, so every
 * returned binding holds all three views.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivityMyRefundDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewRefundDesc;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Reached only from bind, after every argument has passed a null check.
   */
  private ActivityMyRefundDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewRefundDesc, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerViewRefundDesc = recyclerViewRefundDesc;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRefundDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached and without layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRefundDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params; the third argument is fixed to false so the
    // branch below controls attachment, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_refund_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRefundDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout missing both the list and the refresh layout reports
      // recyclerViewRefundDesc.
      id = R.id.recyclerViewRefundDesc;
      RecyclerView recyclerViewRefundDesc = rootView.findViewById(id);
      if (recyclerViewRefundDesc == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The lookup uses the id title_bar, with an underscore.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root throws ClassCastException even when all
      // three views were found.
      return new ActivityMyRefundDetailBinding((LinearLayout) rootView, recyclerViewRefundDesc,
          refreshLayout, titleBar);
    }
    // The message carries the "package:id/name" form; a missing refreshLayout, for example, gives
    // a message ending in "id/refreshLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
