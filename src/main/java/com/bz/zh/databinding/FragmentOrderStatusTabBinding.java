/*
 * Ties the fragment_order_status_tab layout to three typed fields: two RecyclerViews and a
 * QMUIPullRefreshLayout, found by id under a LinearLayout root. inflate creates the tree and calls
 * bind. bind can also be called on a view inflated elsewhere, and it either returns a complete
 * binding or throws with the name of the missing id.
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

public final class FragmentOrderStatusTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerOrderFilter;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  private FragmentOrderStatusTabBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerOrderFilter, @NonNull RecyclerView recyclerViewOrder,
      @NonNull QMUIPullRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerOrderFilter = recyclerOrderFilter;
    this.recyclerViewOrder = recyclerViewOrder;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderStatusTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderStatusTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach is done by hand after inflation, so parent may be null only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.fragment_order_status_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderStatusTabBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // recycler_order_filter is checked first; without it, bind throws.
    missingId: {
      id = R.id.recycler_order_filter;
      RecyclerView recyclerOrderFilter = rootView.findViewById(id);
      if (recyclerOrderFilter == null) {
        break missingId;
      }

      // The ids here mix snake_case and camelCase entries. Each must match the layout's id
      // exactly, or findViewById returns null and bind throws.
      id = R.id.recyclerViewOrder;
      RecyclerView recyclerViewOrder = rootView.findViewById(id);
      if (recyclerViewOrder == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor. recyclerOrderFilter and recyclerViewOrder share
      // a type, so swapping them still compiles and quietly exchanges the two fields.
      return new FragmentOrderStatusTabBinding((LinearLayout) rootView, recyclerOrderFilter,
          recyclerViewOrder, refreshLayout);
    }
    // Reached only through a break; for example, if only refreshLayout is absent, both
    // RecyclerView lookups pass and the message names refreshLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
