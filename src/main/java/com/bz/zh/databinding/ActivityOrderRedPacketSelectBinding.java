/*
 * Wraps R.layout.activity_order_red_packet_select in typed references to its three required views:
 * a RecyclerView, a QMUIPullRefreshLayout and the title bar. inflate builds the tree and passes
 * the root to bind. bind throws a NullPointerException naming the first id not found, and
 * otherwise returns a new instance over a LinearLayout root.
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

public final class ActivityOrderRedPacketSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView redPacketList;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivityOrderRedPacketSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView redPacketList, @NonNull QMUIPullRefreshLayout refreshLayout,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.redPacketList = redPacketList;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderRedPacketSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderRedPacketSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; the root is added to a
    // given parent just below.
    View root = inflater.inflate(R.layout.activity_order_red_packet_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderRedPacketSelectBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // The field redPacketList is filled from R.id.recyclerViewRedPacket, so the field name and
      // the id differ; renaming the id in the layout must be matched here.
      id = R.id.recyclerViewRedPacket;
      RecyclerView redPacketList = rootView.findViewById(id);
      if (redPacketList == null) {
        break missingId;
      }

      // Uses the camel-case id refreshLayout, while the title bar below uses title_bar.
      id = R.id.refreshLayout;
      QMUIPullRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityOrderRedPacketSelectBinding((LinearLayout) rootView, redPacketList,
          refreshLayout, titleBar);
    }
    // For example, with no view carrying title_bar, the third lookup breaks and the message names
    // R.id.title_bar's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
