package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.titilebar.TitleBar;

/**
 * Holds the views of activity_privacy. Both fields are found in bind before the constructor runs,
 * so neither is ever null.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switchJpush;

  @NonNull
  public final TitleBar titleBar;

  private ActivityPrivacyBinding(@NonNull LinearLayout rootView, @NonNull Switch switchJpush,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.switchJpush = switchJpush;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required here: inflating with true returns the parent instead of the inflated root,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in this order, so if both ids are missing only switch_jpush is reported.
      id = R.id.switch_jpush;
      Switch switchJpush = ViewBindings.findChildViewById(rootView, id);
      if (switchJpush == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of this layout; any other view type fails this
      // cast.
      return new ActivityPrivacyBinding((LinearLayout) rootView, switchJpush, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
