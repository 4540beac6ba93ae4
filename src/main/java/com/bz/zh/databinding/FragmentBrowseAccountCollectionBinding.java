/*
 * Binds the fragment_browse_account_collection layout to typed fields for a select-all check box,
 * edit and delete text views, top filter and bottom action rows, two recycler lists, a
 * pull-refresh layout and a title area. The inflate overloads inflate the layout and pass its root
 * to bind. bind requires all twelve looked-up ids to resolve, and the root to be a LinearLayout,
 * before it builds an instance. On the first id that fails to resolve, it throws instead.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public final class FragmentBrowseAccountCollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkChooseAll;

  @NonNull
  public final LinearLayout layoutBottomAction;

  @NonNull
  public final LinearLayout layoutRecommend;

  @NonNull
  public final RecyclerView recyclerBrowse;

  @NonNull
  public final RecyclerView recyclerRecommend;

  /**
   * Typed as the project's QMUIPullRefreshLayout, so the view under refresh_layout must be that
   * class or a subclass; otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  /**
   * Declared as LinearLayout while looked up by rg_top_filter, so the view under that id must be a
   * LinearLayout or a subclass for bind to succeed.
   */
  @NonNull
  public final LinearLayout layoutTopFilter;

  @NonNull
  public final FrameLayout titleAreaView;

  @NonNull
  public final BLTextView textDelete;

  @NonNull
  public final TextView textEdit;

  private FragmentBrowseAccountCollectionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkChooseAll,
      @NonNull ConsecutiveScrollerLayout consecutiveScrollLayout,
      @NonNull LinearLayout layoutBottomAction, @NonNull LinearLayout layoutRecommend,
      @NonNull RecyclerView recyclerBrowse, @NonNull RecyclerView recyclerRecommend,
      @NonNull QMUIPullRefreshLayout refreshLayout, @NonNull LinearLayout layoutTopFilter,
      @NonNull FrameLayout titleAreaView, @NonNull BLTextView textDelete,
      @NonNull TextView textEdit, @NonNull TextView textPickItems) {
    this.rootView = rootView;
    this.checkChooseAll = checkChooseAll;
    this.layoutBottomAction = layoutBottomAction;
    this.layoutRecommend = layoutRecommend;
    this.recyclerBrowse = recyclerBrowse;
    this.recyclerRecommend = recyclerRecommend;
    this.refreshLayout = refreshLayout;
    this.layoutTopFilter = layoutTopFilter;
    this.titleAreaView = titleAreaView;
    this.textDelete = textDelete;
    this.textEdit = textEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseAccountCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseAccountCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching still applies its layout params. Attaching is done
    // separately, so bind always receives the layout root, and a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_browse_account_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseAccountCollectionBinding bind(@NonNull View rootView) {
    // Look up each required view; on the first missing one, break out with its id.
    int id;
    // Lookups run in a fixed order, so when several ids are absent the message names the earliest.
    // For example, with both tv_edit and tv_pick_items missing, it reports tv_edit.
    missingId: {
      id = R.id.cb_choose_all;
      CheckBox checkChooseAll = rootView.findViewById(id);
      if (checkChooseAll == null) {
        break missingId;
      }

      id = R.id.consecutive_scroll_layout;
      ConsecutiveScrollerLayout consecutiveScrollLayout = rootView.findViewById(id);
      if (consecutiveScrollLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom_action;
      LinearLayout layoutBottomAction = rootView.findViewById(id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayout layoutRecommend = rootView.findViewById(id);
      if (layoutRecommend == null) {
        break missingId;
      }

      id = R.id.rcv_browse;
      RecyclerView recyclerBrowse = rootView.findViewById(id);
      if (recyclerBrowse == null) {
        break missingId;
      }

      id = R.id.rcv_recommend;
      RecyclerView recyclerRecommend = rootView.findViewById(id);
      if (recyclerRecommend == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rg_top_filter;
      LinearLayout layoutTopFilter = rootView.findViewById(id);
      if (layoutTopFilter == null) {
        break missingId;
      }

      id = R.id.title_area_view;
      FrameLayout titleAreaView = rootView.findViewById(id);
      if (titleAreaView == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      BLTextView textDelete = rootView.findViewById(id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView textEdit = rootView.findViewById(id);
      if (textEdit == null) {
        break missingId;
      }

      id = R.id.tv_pick_items;
      TextView textPickItems = rootView.findViewById(id);
      if (textPickItems == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all twelve lookups have succeeded; a
      // root of another class throws ClassCastException at this point.
      return new FragmentBrowseAccountCollectionBinding((LinearLayout) rootView, checkChooseAll,
          consecutiveScrollLayout, layoutBottomAction, layoutRecommend, recyclerBrowse,
          recyclerRecommend, refreshLayout, layoutTopFilter, titleAreaView, textDelete, textEdit,
          textPickItems);
    }
    // id holds the id of the lookup that returned null, and getResourceName turns it into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
