/*
 * Binds the appraise detail layout, a LinearLayout at its root holding a RentAppraiseWidget and a
 * TitleBar, so callers reach both through typed fields. inflate creates
 * R.layout.activity_appraise_detail and passes it to bind. bind checks each required id and throws
 * a NullPointerException naming the first id it cannot find.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.ui.detail.view.RentAppraiseWidget;
import com.bz.zh.widget.titilebar.TitleBar;

public final class ActivityAppraiseDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RentAppraiseWidget appraiseWidget;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAppraiseDetailBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout layoutContain, @NonNull RentAppraiseWidget appraiseWidget,
      @NonNull TitleBar titleBar) {
    this.root = root;
    this.appraiseWidget = appraiseWidget;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAppraiseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppraiseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs. The root is
    // added to parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_appraise_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppraiseDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root must be a LinearLayout, or this cast throws ClassCastException before any id is
      // checked.
      LinearLayout layoutContain = (LinearLayout) rootView;

      // The id really is spelled rentAppraiseWigdet, so the layout must declare exactly that name
      // for the lookup to succeed.
      id = R.id.rentAppraiseWigdet;
      RentAppraiseWidget appraiseWidget = rootView.findViewById(id);
      if (appraiseWidget == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAppraiseDetailBinding((LinearLayout) rootView, layoutContain,
          appraiseWidget, titleBar);
    }
    // id still holds the id that failed, which turns into a readable package:id/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
