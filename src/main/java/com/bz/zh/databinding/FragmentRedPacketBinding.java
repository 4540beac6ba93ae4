/*
 * Binds the fragment_red_packet layout to six typed views under a LinearLayout root: a
 * BLConstraintLayout, a close icon, a RecyclerView, a QMUIPullRefreshLayout and two text views.
 * inflate builds the tree and calls bind. bind fetches each id in turn and either returns a
 * complete binding or throws with the name of the first id it could not find.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class FragmentRedPacketBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, typed as the layout's LinearLayout top element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLConstraintLayout clNotification;

  /**
   * iv_close is also looked up by the pay binding; each binding searches only under its own root,
   * so the two lookups do not interfere.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from the id refresh_layout, which is a different id resource from the refreshLayout used
   * by the order status tab binding; this layout must use refresh_layout.
   */
  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final BLTextView tvOpenNotification;

  private FragmentRedPacketBinding(@NonNull LinearLayout rootView,
      @NonNull BLConstraintLayout clNotification, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerView, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull TextView tvHint, @NonNull BLTextView tvOpenNotification) {
    this.rootView = rootView;
    this.clNotification = clNotification;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvHint = tvHint;
    this.tvOpenNotification = tvOpenNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when not attached; when attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedPacketBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in alphabetical order of id, and the first null ends them, leaving id pointing
    // at that view.
    missingId: {
      id = R.id.cl_notification;
      BLConstraintLayout clNotification = rootView.findViewById(id);
      if (clNotification == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_open_notification;
      BLTextView tvOpenNotification = rootView.findViewById(id);
      if (tvOpenNotification == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, or ClassCastException is
      // thrown after every lookup has passed.
      return new FragmentRedPacketBinding((LinearLayout) rootView, clNotification, ivClose,
          recyclerView, refreshLayout, tvHint, tvOpenNotification);
    }
    // If cl_notification alone is missing, the first lookup fails and the message names it, even
    // though every other view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
