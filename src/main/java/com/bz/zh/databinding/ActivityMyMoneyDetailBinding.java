/*
 * Binds a list screen whose LinearLayout root holds a RecyclerView, a QMUIPullRefreshLayout and a
 * TitleBar. inflate builds the tree from activity_my_money_detail and delegates to bind, which
 * finds each view by id and throws on the first one missing. The instance is only created once all
 * three lookups succeed, and its fields are final.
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

public final class ActivityMyMoneyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewDesc;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivityMyMoneyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewDesc, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerViewDesc = recyclerViewDesc;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMoneyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root has no layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMoneyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false creates parent-suited layout params without attaching; the branch
    // below attaches only when asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.activity_my_money_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMoneyDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the whole subtree, so the list may sit at any depth under the root.
      id = R.id.recyclerViewDesc;
      RecyclerView recyclerViewDesc = rootView.findViewById(id);
      if (recyclerViewDesc == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The title bar id is title_bar with an underscore; a layout that declares it under another
      // spelling fails at this step.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other root type throws ClassCastException after all three
      // lookups succeeded.
      return new ActivityMyMoneyDetailBinding((LinearLayout) rootView, recyclerViewDesc,
          refreshLayout, titleBar);
    }
    // For example, a layout without refreshLayout leaves id at R.id.refreshLayout, and the message
    // ends in "id/refreshLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
