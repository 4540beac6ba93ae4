/*
 * Binds the dialog_free_game_list_fragment layout, giving typed access to a filter RecyclerView, a
 * list RecyclerView and two text views under a ConstraintLayout root. Callers either inflate,
 * which builds the tree and calls bind, or call bind on an already inflated root. bind finds the
 * four views by id in order and throws on the first one absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogFreeGameListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerFilter;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView tvNewUserZone;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private DialogFreeGameListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerFilter, @NonNull RecyclerView recyclerList,
      @NonNull TextView tvNewUserZone, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.recyclerFilter = recyclerFilter;
    this.recyclerList = recyclerList;
    this.tvNewUserZone = tvNewUserZone;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeGameListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeGameListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToRoot false makes the call return the
    // layout root for bind.
    View root = inflater.inflate(R.layout.dialog_free_game_list_fragment, parent, false);
    if (attachToParent) {
      // The view is attached after inflation, so parent must be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeGameListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recycler_filter;
      RecyclerView recyclerFilter = rootView.findViewById(id);
      if (recyclerFilter == null) {
        break missingId;
      }

      // Reached only if recycler_filter was found; a layout missing both RecyclerViews reports
      // recycler_filter.
      id = R.id.recycler_list;
      RecyclerView recyclerList = rootView.findViewById(id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.tv_new_user_zone;
      TextView tvNewUserZone = rootView.findViewById(id);
      if (tvNewUserZone == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Casting requires the root element to be a ConstraintLayout.
      return new DialogFreeGameListFragmentBinding((ConstraintLayout) rootView, recyclerFilter,
          recyclerList, tvNewUserZone, tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
