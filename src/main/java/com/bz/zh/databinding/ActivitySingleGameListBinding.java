/*
 * Binds R.layout.activity_single_game_list, which holds a pull-to-refresh container, two
 * RecyclerViews and a TitleBar under a LinearLayout root, to final public fields. inflate builds
 * the view tree and hands its root to bind. bind looks up the four child ids in order and either
 * builds the binding or throws, naming the first missing id.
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

public final class ActivitySingleGameListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final QMUIPullRefreshLayout pullRefreshLayout;

  @NonNull
  public final RecyclerView gameList;

  @NonNull
  public final RecyclerView hotFilterList;

  @NonNull
  public final TitleBar titleBar;

  private ActivitySingleGameListBinding(@NonNull LinearLayout rootView,
      @NonNull QMUIPullRefreshLayout pullRefreshLayout, @NonNull RecyclerView gameList,
      @NonNull RecyclerView hotFilterList, @NonNull TitleBar titleBar) {
    this.rootLayout = rootView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.gameList = gameList;
    this.hotFilterList = hotFilterList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySingleGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The root is added to parent
    // afterwards, which needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_single_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleGameListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pull_refresh_layout;
      QMUIPullRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      // The field is gameList but the id looked up is recycler_game_list, and hotFilterList is
      // read from rv_hot_filter. The string in each lookup must match the layout id exactly.
      id = R.id.recycler_game_list;
      RecyclerView gameList = rootView.findViewById(id);
      if (gameList == null) {
        break missingId;
      }

      id = R.id.rv_hot_filter;
      RecyclerView hotFilterList = rootView.findViewById(id);
      if (hotFilterList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivitySingleGameListBinding((LinearLayout) rootView, pullRefreshLayout, gameList,
          hotFilterList, titleBar);
    }
    // id still holds the id whose lookup returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
