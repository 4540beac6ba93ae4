/*
 * Binds R.layout.activity_order_search to typed references: an EditText, an EmptyWidget, two
 * RecyclerViews, several image, layout and text views, and the title bar. The inflate overloads
 * build the tree and hand its root to bind, which requires eleven views by id. bind throws a
 * NullPointerException naming the first one it cannot find, and otherwise builds an instance
 * around a LinearLayout root.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.EmptyWidget;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLLinearLayout;

/**
 * All public fields are final and filled once by bind, so none is null on a built instance.
 */
public final class ActivityOrderSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmptyWidget emptyHistory;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivHistoryClear;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final BLLinearLayout llTopSearch;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RecyclerView rvOrderList;

  @NonNull
  public final RecyclerView rvSearchHistory;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvKeyType;

  private ActivityOrderSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyWidget emptyHistory, @NonNull EditText etSearch,
      @NonNull ImageView ivHistoryClear, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llSearchHistory, @NonNull BLLinearLayout llTopSearch,
      @NonNull RelativeLayout rlDelete, @NonNull RecyclerView rvOrderList,
      @NonNull RecyclerView rvSearchHistory, @NonNull TitleBar titleBar,
      @NonNull TextView tvKeyType) {
    this.rootView = rootView;
    this.emptyHistory = emptyHistory;
    this.etSearch = etSearch;
    this.ivHistoryClear = ivHistoryClear;
    this.llSearchHistory = llSearchHistory;
    this.llTopSearch = llTopSearch;
    this.rlDelete = rlDelete;
    this.rvOrderList = rvOrderList;
    this.rvSearchHistory = rvSearchHistory;
    this.titleBar = titleBar;
    this.tvKeyType = tvKeyType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's own root depends on attachToRoot being false; when a parent is given,
    // the root is attached to it manually below.
    View root = inflater.inflate(R.layout.activity_order_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderSearchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each of the eleven lookups either assigns its local or breaks to the throw; the order
    // decides which id is reported when more than one is missing.
    missingId: {
      id = R.id.empty_history;
      EmptyWidget emptyHistory = rootView.findViewById(id);
      if (emptyHistory == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_history_clear;
      ImageView ivHistoryClear = rootView.findViewById(id);
      if (ivHistoryClear == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = rootView.findViewById(id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.ll_top_search;
      BLLinearLayout llTopSearch = rootView.findViewById(id);
      if (llTopSearch == null) {
        break missingId;
      }

      id = R.id.rl_delete;
      RelativeLayout rlDelete = rootView.findViewById(id);
      if (rlDelete == null) {
        break missingId;
      }

      // The order list and the search history list are both RecyclerViews, told apart only by the
      // ids rv_order_list and rv_search_history. Swapping the ids in the layout would swap which
      // list each field refers to, without any error.
      id = R.id.rv_order_list;
      RecyclerView rvOrderList = rootView.findViewById(id);
      if (rvOrderList == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = rootView.findViewById(id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The id tv_keyType mixes snake and camel case, so the layout must use exactly that
      // spelling.
      id = R.id.tv_keyType;
      TextView tvKeyType = rootView.findViewById(id);
      if (tvKeyType == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root element in the layout.
      return new ActivityOrderSearchBinding((LinearLayout) rootView, emptyHistory, etSearch,
          ivHistoryClear, ivSearch, llSearchHistory, llTopSearch, rlDelete, rvOrderList,
          rvSearchHistory, titleBar, tvKeyType);
    }
    // For example, a layout lacking rl_delete passes the first six lookups and breaks on the
    // seventh with id = R.id.rl_delete. The message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
