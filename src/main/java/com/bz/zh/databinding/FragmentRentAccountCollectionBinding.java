/*
 * Holds typed references to the child views of the fragment_rent_account_collection layout, so
 * callers don't need to look them up again. An instance comes from inflate, which inflates the
 * layout and passes the new root to bind, or from bind called on a view tree that already exists.
 * bind looks up each required child by id in a fixed order and throws at the first one that is
 * absent. A returned instance therefore has every public field non-null, and getRoot gives back
 * the LinearLayout that bind received.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.noober.background.view.BLTextView;

/**
 * Instances cannot change: every field is final and is set once by the private constructor, and
 * only bind calls that constructor.
 */
public final class FragmentRentAccountCollectionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is how the ViewBinding contract hands out
   * the top-level view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbMulti;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llBottomAction;

  @NonNull
  public final LinearLayout llRecommend;

  @NonNull
  public final RecyclerView rcvCollection;

  @NonNull
  public final RecyclerView rcvRecommend;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout rgTopFilter;

  @NonNull
  public final FrameLayout titleAreaView;

  @NonNull
  public final BLTextView tvCollectCancel;

  @NonNull
  public final TextView tvCollectHint;

  @NonNull
  public final TextView tvEdit;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument for null.
   */
  private FragmentRentAccountCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbMulti, @NonNull ConsecutiveScrollerLayout consecutiveScrollLayout,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llBottomAction,
      @NonNull LinearLayout llRecommend, @NonNull RecyclerView rcvCollection,
      @NonNull RecyclerView rcvRecommend, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull LinearLayout rgTopFilter, @NonNull FrameLayout titleAreaView,
      @NonNull BLTextView tvCollectCancel, @NonNull TextView tvCollectHint,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.cbMulti = cbMulti;
    this.ivSearch = ivSearch;
    this.llBottomAction = llBottomAction;
    this.llRecommend = llRecommend;
    this.rcvCollection = rcvCollection;
    this.rcvRecommend = rcvRecommend;
    this.refreshLayout = refreshLayout;
    this.rgTopFilter = rgTopFilter;
    this.titleAreaView = titleAreaView;
    this.tvCollectCancel = tvCollectCancel;
    this.tvCollectHint = tvCollectHint;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRentAccountCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRentAccountCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself and not the
    // parent. A non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_rent_account_collection, parent, false);
    // Attaching here, and not inside the inflater, keeps root pointing at the layout view. parent
    // must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top of this layout and must be a LinearLayout, or the cast below throws
   * ClassCastException. findViewById searches the whole subtree, so the views may be nested at any
   * depth.
   */
  @NonNull
  public static FragmentRentAccountCollectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id naming exactly the view that
    // was absent. For example, if cb_multi and consecutive_scroll_layout are found but iv_search
    // is not, id equals R.id.iv_search at the break, and the exception names that view.
    missingId: {
      id = R.id.cb_multi;
      CheckBox cbMulti = rootView.findViewById(id);
      if (cbMulti == null) {
        break missingId;
      }

      id = R.id.consecutive_scroll_layout;
      ConsecutiveScrollerLayout consecutiveScrollLayout = rootView.findViewById(id);
      if (consecutiveScrollLayout == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_bottom_action;
      LinearLayout llBottomAction = rootView.findViewById(id);
      if (llBottomAction == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayout llRecommend = rootView.findViewById(id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.rcv_collection;
      RecyclerView rcvCollection = rootView.findViewById(id);
      if (rcvCollection == null) {
        break missingId;
      }

      id = R.id.rcv_recommend;
      RecyclerView rcvRecommend = rootView.findViewById(id);
      if (rcvRecommend == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rg_top_filter;
      LinearLayout rgTopFilter = rootView.findViewById(id);
      if (rgTopFilter == null) {
        break missingId;
      }

      id = R.id.title_area_view;
      FrameLayout titleAreaView = rootView.findViewById(id);
      if (titleAreaView == null) {
        break missingId;
      }

      id = R.id.tv_collect_cancel;
      BLTextView tvCollectCancel = rootView.findViewById(id);
      if (tvCollectCancel == null) {
        break missingId;
      }

      id = R.id.tv_collect_hint;
      TextView tvCollectHint = rootView.findViewById(id);
      if (tvCollectHint == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups have succeeded.
      return new FragmentRentAccountCollectionBinding((LinearLayout) rootView, cbMulti,
          consecutiveScrollLayout, ivSearch, llBottomAction, llRecommend, rcvCollection,
          rcvRecommend, refreshLayout, rgTopFilter, titleAreaView, tvCollectCancel, tvCollectHint,
          tvEdit);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, so the
    // message names the view, for example one ending in id/iv_search.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure throws and never returns null, so a caller cannot receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
