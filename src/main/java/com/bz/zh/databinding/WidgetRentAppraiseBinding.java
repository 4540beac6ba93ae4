package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout;

/**
 * Binds widget_rent_appraise. The root must be a LinearLayout holding eight required views,
 * including the QMUIPullRefreshLayout and the two RecyclerViews.
 */
public final class WidgetRentAppraiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAppraise;

  @NonNull
  public final LinearLayout llAppraiseDetail;

  @NonNull
  public final QMUIPullRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvAppraise;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final TextView tvAppraiseHot;

  @NonNull
  public final TextView tvAppraiseNew;

  @NonNull
  public final TextView tvAppraiseSwitch;

  private WidgetRentAppraiseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAppraise, @NonNull LinearLayout llAppraiseDetail,
      @NonNull QMUIPullRefreshLayout refreshLayout, @NonNull RecyclerView rvAppraise,
      @NonNull RecyclerView rvTags, @NonNull TextView tvAppraiseHot,
      @NonNull TextView tvAppraiseNew, @NonNull TextView tvAppraiseSwitch) {
    this.rootView = rootView;
    this.llAppraise = llAppraise;
    this.llAppraiseDetail = llAppraiseDetail;
    this.refreshLayout = refreshLayout;
    this.rvAppraise = rvAppraise;
    this.rvTags = rvTags;
    this.tvAppraiseHot = tvAppraiseHot;
    this.tvAppraiseNew = tvAppraiseNew;
    this.tvAppraiseSwitch = tvAppraiseSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRentAppraiseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any parent. The
    // caller must set layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRentAppraiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the layout root itself comes back and can be bound.
    // The parent, when given, still supplies the layout params.
    View root = inflater.inflate(R.layout.widget_rent_appraise, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRentAppraiseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is updated before each lookup so the catch-all path after the block reports the right
      // view.
      id = R.id.ll_appraise;
      LinearLayout llAppraise = ViewBindings.findChildViewById(rootView, id);
      if (llAppraise == null) {
        break missingId;
      }

      id = R.id.ll_appraise_detail;
      LinearLayout llAppraiseDetail = ViewBindings.findChildViewById(rootView, id);
      if (llAppraiseDetail == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      QMUIPullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_appraise;
      RecyclerView rvAppraise = ViewBindings.findChildViewById(rootView, id);
      if (rvAppraise == null) {
        break missingId;
      }

      id = R.id.rv_tags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.tv_appraise_hot;
      TextView tvAppraiseHot = ViewBindings.findChildViewById(rootView, id);
      if (tvAppraiseHot == null) {
        break missingId;
      }

      id = R.id.tv_appraise_new;
      TextView tvAppraiseNew = ViewBindings.findChildViewById(rootView, id);
      if (tvAppraiseNew == null) {
        break missingId;
      }

      id = R.id.tv_appraise_switch;
      TextView tvAppraiseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvAppraiseSwitch == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a LinearLayout fails here with
      // ClassCastException after all children were found.
      return new WidgetRentAppraiseBinding((LinearLayout) rootView, llAppraise, llAppraiseDetail,
          refreshLayout, rvAppraise, rvTags, tvAppraiseHot, tvAppraiseNew, tvAppraiseSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
