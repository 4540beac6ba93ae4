/*
 * Exposes typed references to the views of the activity_search layout, found by ID under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind walks every listed ID in a
 * fixed order and breaks out at the first missing one to throw. Only when all are present does it
 * call the constructor. The views passed to the constructor without a matching field must still
 * exist in the layout, even though callers cannot reach them through this object.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

/**
 * Typed handles to R.layout.activity_search. Only 19 of the 25 views bind checks are exposed as
 * fields.
 */
@SuppressWarnings("all")
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Holds the same object given to bind, with its static type narrowed to LinearLayout so getRoot
   * can return it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout ctlHistory;

  /**
   * The layout element for et_search must be this class or a subclass; otherwise bind's typed
   * assignment throws ClassCastException before the null check.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView etSearch;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * Despite the fl prefix, bind looks this up as a LinearLayout, so the layout element must be
   * one.
   */
  @NonNull
  public final LinearLayout flContainerFilter;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivSearchDel;

  @NonNull
  public final LinearLayout llEmptyView;

  /**
   * Likewise typed as a CoordinatorLayout rather than a LinearLayout, as bind's lookup of
   * ll_result_coordinator requires.
   */
  @NonNull
  public final CoordinatorLayout llResultCoordinator;

  @NonNull
  public final LinearLayout llSimilarTitle;

  @NonNull
  public final RecyclerView recyclerViewGame;

  @NonNull
  public final RecyclerView recyclerViewHistory;

  @NonNull
  public final RecyclerView recyclerViewHitGame;

  @NonNull
  public final RecyclerView rvGameHotWords;

  @NonNull
  public final RecyclerView rvSimilarAccount;

  @NonNull
  public final NestedScrollView scrollHot;

  @NonNull
  public final BLTextView tvGameWords;

  @NonNull
  public final BLTextView tvInputWords;

  @NonNull
  public final TextView tvRightAction;

  @NonNull
  public final TextView tvSimilarMore;

  /**
   * appbarLayout, cslContainer, ivBack, ivHistoryDelete, ivSearchIcon and rlModeInput are accepted
   * but not assigned, so callers needing them must look them up on getRoot() themselves.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull ConsecutiveScrollerLayout cslContainer,
      @NonNull ConstraintLayout ctlHistory, @NonNull AppCompatAutoCompleteTextView etSearch,
      @NonNull FrameLayout flContainer, @NonNull LinearLayout flContainerFilter,
      @NonNull ImageView ivBack, @NonNull ImageView ivFeedback,
      @NonNull ImageView ivHistoryDelete, @NonNull ImageView ivSearchDel,
      @NonNull ImageView ivSearchIcon, @NonNull LinearLayout llEmptyView,
      @NonNull CoordinatorLayout llResultCoordinator, @NonNull LinearLayout llSimilarTitle,
      @NonNull RecyclerView recyclerViewGame, @NonNull RecyclerView recyclerViewHistory,
      @NonNull RecyclerView recyclerViewHitGame, @NonNull BLRelativeLayout rlModeInput,
      @NonNull RecyclerView rvGameHotWords, @NonNull RecyclerView rvSimilarAccount,
      @NonNull NestedScrollView scrollHot, @NonNull BLTextView tvGameWords,
      @NonNull BLTextView tvInputWords, @NonNull TextView tvRightAction,
      @NonNull TextView tvSimilarMore) {
    this.rootView = rootView;
    this.ctlHistory = ctlHistory;
    this.etSearch = etSearch;
    this.flContainer = flContainer;
    this.flContainerFilter = flContainerFilter;
    this.ivFeedback = ivFeedback;
    this.ivSearchDel = ivSearchDel;
    this.llEmptyView = llEmptyView;
    this.llResultCoordinator = llResultCoordinator;
    this.llSimilarTitle = llSimilarTitle;
    this.recyclerViewGame = recyclerViewGame;
    this.recyclerViewHistory = recyclerViewHistory;
    this.recyclerViewHitGame = recyclerViewHitGame;
    this.rvGameHotWords = rvGameHotWords;
    this.rvSimilarAccount = rvSimilarAccount;
    this.scrollHot = scrollHot;
    this.tvGameWords = tvGameWords;
    this.tvInputWords = tvInputWords;
    this.tvRightAction = tvRightAction;
    this.tvSimilarMore = tvSimilarMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, unchanged, on every call.
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; LayoutInflater then ignores the layout_
    // attributes on the root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When true, parent must be non-null because addView is called on it; inflation itself never
    // attaches, so the view is added exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the IDs below, such as a tree inflated elsewhere, as
   * long as the view itself is a LinearLayout.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // appbar_layout is checked first; with several IDs missing, the exception reports whichever
      // comes earliest in this sequence, not all of them.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.csl_container;
      ConsecutiveScrollerLayout cslContainer = rootView.findViewById(id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.ctl_history;
      ConstraintLayout ctlHistory = rootView.findViewById(id);
      if (ctlHistory == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatAutoCompleteTextView etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_container_filter;
      LinearLayout flContainerFilter = rootView.findViewById(id);
      if (flContainerFilter == null) {
        break missingId;
      }

      // ivBack, like the other views the constructor does not keep, still aborts the bind when
      // absent, so removing it from the layout breaks binding even though no field refers to it.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = rootView.findViewById(id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.iv_history_delete;
      ImageView ivHistoryDelete = rootView.findViewById(id);
      if (ivHistoryDelete == null) {
        break missingId;
      }

      id = R.id.iv_search_del;
      ImageView ivSearchDel = rootView.findViewById(id);
      if (ivSearchDel == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = rootView.findViewById(id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = rootView.findViewById(id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.ll_result_coordinator;
      CoordinatorLayout llResultCoordinator = rootView.findViewById(id);
      if (llResultCoordinator == null) {
        break missingId;
      }

      id = R.id.ll_similar_title;
      LinearLayout llSimilarTitle = rootView.findViewById(id);
      if (llSimilarTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView_game;
      RecyclerView recyclerViewGame = rootView.findViewById(id);
      if (recyclerViewGame == null) {
        break missingId;
      }

      id = R.id.recycler_view_history;
      RecyclerView recyclerViewHistory = rootView.findViewById(id);
      if (recyclerViewHistory == null) {
        break missingId;
      }

      id = R.id.recyclerView_hit_game;
      RecyclerView recyclerViewHitGame = rootView.findViewById(id);
      if (recyclerViewHitGame == null) {
        break missingId;
      }

      // Looked up as BLRelativeLayout, so the layout element must be that class or a subclass of
      // it.
      id = R.id.rl_mode_input;
      BLRelativeLayout rlModeInput = rootView.findViewById(id);
      if (rlModeInput == null) {
        break missingId;
      }

      id = R.id.rv_game_hot_words;
      RecyclerView rvGameHotWords = rootView.findViewById(id);
      if (rvGameHotWords == null) {
        break missingId;
      }

      id = R.id.rv_similar_account;
      RecyclerView rvSimilarAccount = rootView.findViewById(id);
      if (rvSimilarAccount == null) {
        break missingId;
      }

      id = R.id.scroll_hot;
      NestedScrollView scrollHot = rootView.findViewById(id);
      if (scrollHot == null) {
        break missingId;
      }

      id = R.id.tv_game_words;
      BLTextView tvGameWords = rootView.findViewById(id);
      if (tvGameWords == null) {
        break missingId;
      }

      id = R.id.tv_input_words;
      BLTextView tvInputWords = rootView.findViewById(id);
      if (tvInputWords == null) {
        break missingId;
      }

      id = R.id.tv_right_action;
      TextView tvRightAction = rootView.findViewById(id);
      if (tvRightAction == null) {
        break missingId;
      }

      id = R.id.tv_similar_more;
      TextView tvSimilarMore = rootView.findViewById(id);
      if (tvSimilarMore == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order; the
      // cast to LinearLayout throws ClassCastException if the root of the inflated or supplied
      // tree is of any other type.
      return new ActivitySearchBinding((LinearLayout) rootView, appbarLayout, cslContainer,
          ctlHistory, etSearch, flContainer, flContainerFilter, ivBack, ivFeedback,
          ivHistoryDelete, ivSearchDel, ivSearchIcon, llEmptyView, llResultCoordinator,
          llSimilarTitle, recyclerViewGame, recyclerViewHistory, recyclerViewHitGame, rlModeInput,
          rvGameHotWords, rvSimilarAccount, scrollHot, tvGameWords, tvInputWords, tvRightAction,
          tvSimilarMore);
    }
    // Only reached through a break, so id is the resource of the first failed lookup;
    // getResourceName gives its full package:type/entry name for the message, and a
    // NullPointerException is thrown rather than a partial binding returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
