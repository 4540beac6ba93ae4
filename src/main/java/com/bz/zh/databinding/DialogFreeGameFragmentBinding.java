/*
 * Binds the dialog_free_game_fragment layout to a ConstraintLayout root, two RecyclerViews and a
 * text view. inflate produces the tree, and bind resolves five ids in a fixed order, id1 and id2
 * first, throwing with the name of the first absent one. The constructor runs only when all five
 * exist.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogFreeGameFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerGame;

  @NonNull
  public final RecyclerView recyclerSign;

  @NonNull
  public final TextView tvZeroPlay;

  /**
   * Receives the root plus the five views in lookup order.
   */
  private DialogFreeGameFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView id1, @NonNull TextView id2,
      @NonNull RecyclerView recyclerGame, @NonNull RecyclerView recyclerSign,
      @NonNull TextView tvZeroPlay) {
    this.rootView = rootView;
    this.recyclerGame = recyclerGame;
    this.recyclerSign = recyclerSign;
    this.tvZeroPlay = tvZeroPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeGameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so no layout params are generated
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeGameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root even when parent
    // is given, which bind relies on.
    View root = inflater.inflate(R.layout.dialog_free_game_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; reaching this with null throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeGameFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.id1;
      ImageView id1 = rootView.findViewById(id);
      if (id1 == null) {
        break missingId;
      }

      // id2 must exist as well, and because findViewById returns a generic type, a view of another
      // type under this id would fail with ClassCastException at this assignment.
      id = R.id.id2;
      TextView id2 = rootView.findViewById(id);
      if (id2 == null) {
        break missingId;
      }

      id = R.id.recycler_game;
      RecyclerView recyclerGame = rootView.findViewById(id);
      if (recyclerGame == null) {
        break missingId;
      }

      id = R.id.recycler_sign;
      RecyclerView recyclerSign = rootView.findViewById(id);
      if (recyclerSign == null) {
        break missingId;
      }

      id = R.id.tv_zero_play;
      TextView tvZeroPlay = rootView.findViewById(id);
      if (tvZeroPlay == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new DialogFreeGameFragmentBinding((ConstraintLayout) rootView, id1, id2, recyclerGame,
          recyclerSign, tvZeroPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
