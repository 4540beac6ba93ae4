/*
 * Gives typed access to the five required views of the activity_order_complaint_more layout,
 * including a pull-to-refresh container and a dotted divider. inflate produces the root and passes
 * it to bind. bind resolves each id in order and creates the binding only when all five are
 * present; otherwise it throws a NullPointerException with the first missing id's name.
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
import com.bz.zh.widget.VerticalDottedLine;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLTextView;

public final class ActivityOrderComplaintMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the view with id titleBar, looked up and cast as a TitleBar.
   */
  @NonNull
  public final TitleBar statusLayout;

  @NonNull
  public final BLTextView tvKf;

  @NonNull
  public final VerticalDottedLine vLine;

  private ActivityOrderComplaintMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull TitleBar statusLayout, @NonNull BLTextView tvKf,
      @NonNull VerticalDottedLine vLine) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.statusLayout = statusLayout;
    this.tvKf = tvKf;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderComplaintMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderComplaintMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root comes back, not parent, so bind can cast it to
    // LinearLayout; attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_order_complaint_more, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, where parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderComplaintMoreBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with id naming the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = (QMUIPullRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar stateLayout = (TitleBar) rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_kf;
      BLTextView tvKf = (BLTextView) rootView.findViewById(id);
      if (tvKf == null) {
        break missingId;
      }

      id = R.id.v_line;
      VerticalDottedLine vLine = (VerticalDottedLine) rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here.
      return new ActivityOrderComplaintMoreBinding((LinearLayout) rootView, recyclerView,
          refreshLayout, stateLayout, tvKf, vLine);
    }
    // Example: a layout lacking tv_kf passes the first three lookups, breaks at tv_kf and reports
    // that name; v_line is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
