package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bz.zh.R;
import com.bz.zh.widget.CircleProgress;
import com.bz.zh.widget.RadarLayout;

/**
 * Binds dialog_pwd_repair. The root must be a LinearLayout that holds both progress_view and
 * ripple_view.
 */
public final class DialogPwdRepairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgress progressView;

  @NonNull
  public final RadarLayout rippleView;

  private DialogPwdRepairBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgress progressView, @NonNull RadarLayout rippleView) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.rippleView = rippleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPwdRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPwdRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root is what gets returned. The parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_pwd_repair, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPwdRepairBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If progress_view is missing, ripple_view is never looked up, so the exception names only the
    // first absent id.
    missingId: {
      id = R.id.progress_view;
      CircleProgress progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.ripple_view;
      RadarLayout rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      return new DialogPwdRepairBinding((LinearLayout) rootView, progressView, rippleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
