/*
 * Gives typed access to the auto-login assist screen: a ConstraintLayout root with a Lottie
 * loading animation, a progress bar and several text views. inflate builds
 * R.layout.activity_autologin_assist and routes it through bind, which can also be called directly
 * on an existing view. bind resolves the ids one after another in a fixed order. If every id is
 * present it constructs the object; otherwise it stops at the first missing id and throws a
 * NullPointerException that names it.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class ActivityAutologinAssistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BLTextView noWaitText;

  @NonNull
  public final TextView noWaitNoticeText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView tipText;

  private ActivityAutologinAssistBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView lottieLoading, @NonNull ProgressBar progressBar,
      @NonNull BLTextView noWaitText, @NonNull TextView noWaitNoticeText,
      @NonNull TextView progressText, @NonNull TextView tipText) {
    this.root = root;
    this.progressBar = progressBar;
    this.noWaitText = noWaitText;
    this.noWaitNoticeText = noWaitNoticeText;
    this.progressText = progressText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAutologinAssistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutologinAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root instead of parent. The root is
    // attached manually afterwards only if attachToParent is true, in which case a null parent
    // would throw on addView.
    View root = inflater.inflate(R.layout.activity_autologin_assist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutologinAssistBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run top to bottom and stop at the first miss. If both tv_progress and tv_tip were
    // absent, id would hold tv_progress when the block exits, and only that name would be
    // reported.
    missingId: {
      id = R.id.lottie_loading;
      LottieAnimationView lottieLoading = rootView.findViewById(id);
      if (lottieLoading == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_no_wait;
      BLTextView noWaitText = rootView.findViewById(id);
      if (noWaitText == null) {
        break missingId;
      }

      id = R.id.tv_no_wait_notice;
      TextView noWaitNoticeText = rootView.findViewById(id);
      if (noWaitNoticeText == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing id is reported even when
      // the root is not a ConstraintLayout.
      return new ActivityAutologinAssistBinding((ConstraintLayout) rootView, lottieLoading,
          progressBar, noWaitText, noWaitNoticeText, progressText, tipText);
    }
    // The resource name is resolved only on the failure path, from the id left by the last
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
