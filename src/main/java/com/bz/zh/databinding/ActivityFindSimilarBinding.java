/*
 * Binds the find-similar screen's layout to typed fields: a LinearLayout root with a goods image
 * and text views, a pull-refresh wrapper, a data list and a title bar. inflate loads the layout
 * detached, optionally adds it to a parent, and then calls bind. bind looks up ten ids in order
 * and throws on the first absent one. Two of those views, csl_container and tv_unit, must exist
 * for bind to succeed but are not kept as fields.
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
import com.bz.zh.widget.titilebar.TitleBar;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;

public final class ActivityFindSimilarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is found by id ctl_root and assigned as a LinearLayout. If the layout gives that id
   * a view of another type, bind throws ClassCastException at that assignment.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView goodsImage;

  @NonNull
  public final QMUIPullRefreshLayout qmuiRefreshLayout;

  @NonNull
  public final RecyclerView dataRecyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView goodsNameText;

  @NonNull
  public final TextView platformText;

  @NonNull
  public final TextView priceText;

  /**
   * Takes eleven views but stores nine. scrollerLayout and unitText are only checked by bind and
   * remain reachable through findViewById on the root.
   */
  private ActivityFindSimilarBinding(@NonNull LinearLayout rootView,
      @NonNull ConsecutiveScrollerLayout scrollerLayout,
      @NonNull LinearLayout containerLayout, @NonNull ImageView goodsImage,
      @NonNull QMUIPullRefreshLayout qmuiRefreshLayout, @NonNull RecyclerView dataRecyclerView,
      @NonNull TitleBar titleBar, @NonNull TextView goodsNameText, @NonNull TextView platformText,
      @NonNull TextView priceText, @NonNull TextView unitText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.goodsImage = goodsImage;
    this.qmuiRefreshLayout = qmuiRefreshLayout;
    this.dataRecyclerView = dataRecyclerView;
    this.titleBar = titleBar;
    this.goodsNameText = goodsNameText;
    this.platformText = platformText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs. A given
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.activity_find_similar, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindSimilarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below.
    int id;
    // Each lookup sets id first so the shared throw after the block can report it. For example, if
    // rv_data is missing, the message names rv_data and title_bar onward are not searched.
    missingId: {
      id = R.id.csl_container;
      // csl_container is checked first, so its absence is reported before any other view is
      // searched.
      ConsecutiveScrollerLayout scrollerLayout = rootView.findViewById(id);
      if (scrollerLayout == null) {
        break missingId;
      }

      id = R.id.ctl_root;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.iv_goodsPic;
      ImageView goodsImage = rootView.findViewById(id);
      if (goodsImage == null) {
        break missingId;
      }

      id = R.id.qmui_refresh;
      QMUIPullRefreshLayout qmuiRefreshLayout = rootView.findViewById(id);
      if (qmuiRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_data;
      RecyclerView dataRecyclerView = rootView.findViewById(id);
      if (dataRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_goodsName;
      TextView goodsNameText = rootView.findViewById(id);
      if (goodsNameText == null) {
        break missingId;
      }

      id = R.id.tv_platform;
      TextView platformText = rootView.findViewById(id);
      if (platformText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      // tv_unit must be present for bind to succeed, although the binding does not keep it.
      id = R.id.tv_unit;
      TextView unitText = rootView.findViewById(id);
      if (unitText == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, or it throws
      // ClassCastException.
      return new ActivityFindSimilarBinding((LinearLayout) rootView, scrollerLayout, containerLayout,
          goodsImage, qmuiRefreshLayout, dataRecyclerView, titleBar, goodsNameText, platformText,
          priceText, unitText);
    }
    // This line is reached only through a break, with id still holding the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
