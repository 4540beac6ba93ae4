/*
 * Binds the fragment_tab_home layout, whose root is a FrameLayout, to typed fields. inflate builds
 * the tree and hands its root to bind, which looks up eighteen ids in turn and calls the private
 * constructor only after all of them resolve. The first null ends the search, and bind throws with
 * that id's name. Every public field is therefore non-null in any binding returned, and getRoot
 * returns the root given to bind.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bz.zh.R;
import com.bz.zh.widget.AdvTextSwitcher;
import com.bz.zh.widget.EmptyWidget;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentTabHomeBinding implements ViewBinding {
  /**
   * Held so getRoot can return it; bind supplies it after casting to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AdvTextSwitcher advTextSwitcher;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FragmentContainerView fcvFloating;

  @NonNull
  public final ImageView ivTopActivities;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivTopCskh;

  @NonNull
  public final FrameLayout llBottomUnlogin;

  @NonNull
  public final BLLinearLayout llHotSearch;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final QMUIPullRefreshLayout pullRefreshLayout;

  @NonNull
  public final EmptyWidget recommendGameApiErrorView;

  @NonNull
  public final RecyclerView recyclerGame;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final BLTextView tvKfNum;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private: reached only from bind after every lookup has produced a view, so no argument is null
   * here.
   */
  private FragmentTabHomeBinding(@NonNull FrameLayout rootView,
      @NonNull AdvTextSwitcher advTextSwitcher, @NonNull AppBarLayout appbarLayout,
      @NonNull CoordinatorLayout coordinator, @NonNull FragmentContainerView fcvFloating,
      @NonNull FragmentContainerView fcvOrderInfo, @NonNull ImageView ivTopActivities,
      @NonNull ImageView ivTopBg, @NonNull ImageView ivTopCskh,
      @NonNull FrameLayout llBottomUnlogin, @NonNull BLLinearLayout llHotSearch,
      @NonNull MagicIndicator magicIndicator, @NonNull QMUIPullRefreshLayout pullRefreshLayout,
      @NonNull EmptyWidget recommendGameApiErrorView, @NonNull RecyclerView recyclerGame,
      @NonNull LinearLayout titleBar, @NonNull BLTextView tvKfNum, @NonNull BLTextView tvLogin,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.advTextSwitcher = advTextSwitcher;
    this.appbarLayout = appbarLayout;
    this.fcvFloating = fcvFloating;
    this.ivTopActivities = ivTopActivities;
    this.ivTopBg = ivTopBg;
    this.ivTopCskh = ivTopCskh;
    this.llBottomUnlogin = llBottomUnlogin;
    this.llHotSearch = llHotSearch;
    this.magicIndicator = magicIndicator;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recommendGameApiErrorView = recommendGameApiErrorView;
    this.recyclerGame = recyclerGame;
    this.titleBar = titleBar;
    this.tvKfNum = tvKfNum;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root has no container layout params and is left
    // for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the inflated root rather than parent, which is what
    // bind expects; parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.fragment_tab_home, parent, false);
    // parent must be non-null here, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabHomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups go in alphabetical order of id name, case ignored, and each miss leaves id naming
    // the failed view; with both coordinator and viewPager missing, the search stops at
    // coordinator and only it is reported.
    missingId: {
      id = R.id.adv_text_switcher;
      // findViewById returns the declared local type unchecked, so an element of another class
      // under this id throws ClassCastException on assignment rather than breaking out.
      AdvTextSwitcher advTextSwitcher = rootView.findViewById(id);
      if (advTextSwitcher == null) {
        break missingId;
      }

      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = rootView.findViewById(id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.fcv_floating;
      FragmentContainerView fcvFloating = rootView.findViewById(id);
      if (fcvFloating == null) {
        break missingId;
      }

      id = R.id.fcv_order_info;
      FragmentContainerView fcvOrderInfo = rootView.findViewById(id);
      if (fcvOrderInfo == null) {
        break missingId;
      }

      id = R.id.iv_top_activities;
      ImageView ivTopActivities = rootView.findViewById(id);
      if (ivTopActivities == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_top_cskh;
      ImageView ivTopCskh = rootView.findViewById(id);
      if (ivTopCskh == null) {
        break missingId;
      }

      id = R.id.ll_bottom_unlogin;
      FrameLayout llBottomUnlogin = rootView.findViewById(id);
      if (llBottomUnlogin == null) {
        break missingId;
      }

      id = R.id.ll_hot_search;
      BLLinearLayout llHotSearch = rootView.findViewById(id);
      if (llHotSearch == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.pull_refresh_layout;
      QMUIPullRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recommend_game_api_error_view;
      EmptyWidget recommendGameApiErrorView = rootView.findViewById(id);
      if (recommendGameApiErrorView == null) {
        break missingId;
      }

      id = R.id.recycler_game;
      RecyclerView recyclerGame = rootView.findViewById(id);
      if (recyclerGame == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_kf_num;
      BLTextView tvKfNum = rootView.findViewById(id);
      if (tvKfNum == null) {
        break missingId;
      }

      // The tv_login and iv_top_bg ids also appear in the favorite binding; findViewById searches
      // only this root and its descendants, so they do not clash.
      id = R.id.tv_login;
      BLTextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a FrameLayout; otherwise
      // ClassCastException is thrown here instead of the missing-view error.
      return new FragmentTabHomeBinding((FrameLayout) rootView, advTextSwitcher, appbarLayout,
          coordinator, fcvFloating, fcvOrderInfo, ivTopActivities, ivTopBg, ivTopCskh,
          llBottomUnlogin, llHotSearch, magicIndicator, pullRefreshLayout,
          recommendGameApiErrorView, recyclerGame, titleBar, tvKfNum, tvLogin, viewPager);
    }
    // getResourceName expands the int id into its package:type/entry form, so the message names
    // the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, thrown from bind and
    // so also from either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
