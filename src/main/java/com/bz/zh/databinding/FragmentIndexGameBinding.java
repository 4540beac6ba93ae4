/*
 * Binds the two RecyclerViews of fragment_index_game to typed fields under a LinearLayout root.
 * inflate builds the tree and passes its root to bind. bind looks up rv_game and then
 * rv_hot_filter, and throws naming the first one it cannot find.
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
import com.bz.zh.widget.recyclerview.VP2NestingRecyclerView;

public final class FragmentIndexGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gameRecyclerView;

  /**
   * Typed as VP2NestingRecyclerView, so the view with ID rv_hot_filter must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final VP2NestingRecyclerView hotFilterRecyclerView;

  private FragmentIndexGameBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gameRecyclerView,
      @NonNull VP2NestingRecyclerView hotFilterRecyclerView) {
    this.rootView = rootView;
    this.gameRecyclerView = gameRecyclerView;
    this.hotFilterRecyclerView = hotFilterRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent. The inflater uses parent only for layout
   * params, and addView does the attaching.
   */
  @NonNull
  public static FragmentIndexGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_index_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexGameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    // If both IDs are absent, only rv_game is reported, because the block stops at the first
    // failed check.
    missingId: {
      id = R.id.rv_game;
      RecyclerView gameRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (gameRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_hot_filter;
      VP2NestingRecyclerView hotFilterRecyclerView =
          (VP2NestingRecyclerView) rootView.findViewById(id);
      if (hotFilterRecyclerView == null) {
        break missingId;
      }

      return new FragmentIndexGameBinding((LinearLayout) rootView, gameRecyclerView,
          hotFilterRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
