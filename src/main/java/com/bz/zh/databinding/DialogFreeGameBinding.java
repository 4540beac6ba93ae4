/*
 * Binds the dialog_free_game layout rooted at a ConstraintLayout, exposing a countdown widget, a
 * FragmentContainerView, a close image and a title text. bind checks seven ids in a set order, so
 * the layout must contain fl_content, id1 and ll_top_sign as well as the four views that become
 * fields. A missing view at any step stops the search, and the exception names that one id.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CountDownTimerWidget;

public final class DialogFreeGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountDownTimerWidget countDownWidget;

  @NonNull
  public final FragmentContainerView fcvFragment;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSignTitle;

  /**
   * Takes every view bind resolved, in the same order as the lookups.
   */
  private DialogFreeGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountDownTimerWidget countDownWidget,
      @NonNull FragmentContainerView fcvFragment, @NonNull FrameLayout flContent,
      @NonNull ImageView id1, @NonNull ImageView ivClose, @NonNull LinearLayout llTopSign,
      @NonNull TextView tvSignTitle) {
    this.rootView = rootView;
    this.countDownWidget = countDownWidget;
    this.fcvFragment = fcvFragment;
    this.ivClose = ivClose;
    this.tvSignTitle = tvSignTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller is responsible for adding the
    // returned root to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind casts; with true it
    // would return parent instead.
    View root = inflater.inflate(R.layout.dialog_free_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.count_down_widget;
      CountDownTimerWidget countDownWidget = rootView.findViewById(id);
      if (countDownWidget == null) {
        break missingId;
      }

      id = R.id.fcv_fragment;
      FragmentContainerView fcvFragment = rootView.findViewById(id);
      if (fcvFragment == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      // This lookup is required too: if id1 is absent, bind throws even when the other six views
      // are present.
      id = R.id.id1;
      ImageView id1 = rootView.findViewById(id);
      if (id1 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_top_sign;
      LinearLayout llTopSign = rootView.findViewById(id);
      if (llTopSign == null) {
        break missingId;
      }

      id = R.id.tv_sign_title;
      TextView tvSignTitle = rootView.findViewById(id);
      if (tvSignTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogFreeGameBinding((ConstraintLayout) rootView, countDownWidget, fcvFragment,
          flContent, id1, ivClose, llTopSign, tvSignTitle);
    }
    // For example, a layout lacking tv_sign_title fails here only after the six earlier lookups
    // succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
