/*
 * Gives typed access to the pre-success order screen built from
 * R.layout.activity_order_success_pre. inflate creates the view tree, bind finds its children by
 * id, and the private constructor stores them in final fields. The tree mixes progress and
 * countdown widgets, step images and text views under a ConstraintLayout root. bind checks twenty
 * children in a fixed order and aborts on the first absent one, so a returned binding has a
 * non-null view in every field.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.bz.zh.widget.CircleProgress;
import com.bz.zh.widget.CountDownTimerWidget;
import com.bz.zh.widget.titilebar.TitleBar;
import com.noober.background.view.BLView;

public final class ActivityOrderSuccessPreBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind; getRoot hands back exactly this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgress circleProgressBar;

  @NonNull
  public final CountDownTimerWidget ctwStep1;

  @NonNull
  public final CountDownTimerWidget ctwStep2;

  @NonNull
  public final ImageView ivStep1;

  @NonNull
  public final ImageView ivStep2;

  /**
   * Looked up under the camel-cased id titleBar, whereas ActivityOrderSuccessBinding looks up
   * title_bar. Renaming the id in this layout requires changing the lookup in bind.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCtwStep1;

  @NonNull
  public final TextView tvCtwStep2;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvHint2;

  @NonNull
  public final TextView tvNoWait;

  @NonNull
  public final TextView tvStateHint;

  private ActivityOrderSuccessPreBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgress circleProgressBar, @NonNull CountDownTimerWidget ctwStep1,
      @NonNull CountDownTimerWidget ctwStep2, @NonNull BLView dot1, @NonNull BLView dot2,
      @NonNull BLView dot3, @NonNull ImageView ivStep1, @NonNull ImageView ivStep2,
      @NonNull ImageView ivStepPb, @NonNull TitleBar titleBar, @NonNull TextView tvCtwStep1,
      @NonNull TextView tvCtwStep2, @NonNull TextView tvHint1, @NonNull TextView tvHint2,
      @NonNull TextView tvHint3, @NonNull TextView tvId1, @NonNull TextView tvNoWait,
      @NonNull TextView tvStateHint, @NonNull TextView tvStep1, @NonNull TextView tvStep2) {
    this.rootView = rootView;
    this.circleProgressBar = circleProgressBar;
    this.ctwStep1 = ctwStep1;
    this.ctwStep2 = ctwStep2;
    this.ivStep1 = ivStep1;
    this.ivStep2 = ivStep2;
    this.titleBar = titleBar;
    this.tvCtwStep1 = tvCtwStep1;
    this.tvCtwStep2 = tvCtwStep2;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvNoWait = tvNoWait;
    this.tvStateHint = tvStateHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater cannot create layout params from the root's layout attributes,
   * so the caller supplies them when adding the root to a container.
   */
  @NonNull
  public static ActivityOrderSuccessPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderSuccessPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so that inflate returns the layout's own root, not the parent, and
    // bind receives the view it expects; parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_order_success_pre, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderSuccessPreBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching, so breaking out leaves the first missing id in place.
    // With dot2 and tv_hint3 both absent, id ends as dot2, because dot2 is checked first and the
    // search stops there.
    missingId: {
      id = R.id.circle_progress_bar;
      // findViewById searches the root and its descendants and returns null when no view has the
      // id. A view of another class under this id fails the assignment with ClassCastException.
      CircleProgress circleProgressBar = rootView.findViewById(id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.ctw_step1;
      CountDownTimerWidget ctwStep1 = rootView.findViewById(id);
      if (ctwStep1 == null) {
        break missingId;
      }

      id = R.id.ctw_step2;
      CountDownTimerWidget ctwStep2 = rootView.findViewById(id);
      if (ctwStep2 == null) {
        break missingId;
      }

      id = R.id.dot1;
      BLView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      BLView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      BLView dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.iv_step1;
      ImageView ivStep1 = rootView.findViewById(id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step2;
      ImageView ivStep2 = rootView.findViewById(id);
      if (ivStep2 == null) {
        break missingId;
      }

      id = R.id.iv_step_pb;
      ImageView ivStepPb = rootView.findViewById(id);
      if (ivStepPb == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_ctw_step1;
      TextView tvCtwStep1 = rootView.findViewById(id);
      if (tvCtwStep1 == null) {
        break missingId;
      }

      id = R.id.tv_ctw_step2;
      TextView tvCtwStep2 = rootView.findViewById(id);
      if (tvCtwStep2 == null) {
        break missingId;
      }

      id = R.id.tv_hint1;
      TextView tvHint1 = rootView.findViewById(id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tv_hint2;
      TextView tvHint2 = rootView.findViewById(id);
      if (tvHint2 == null) {
        break missingId;
      }

      id = R.id.tv_hint3;
      TextView tvHint3 = rootView.findViewById(id);
      if (tvHint3 == null) {
        break missingId;
      }

      id = R.id.tv_id1;
      TextView tvId1 = rootView.findViewById(id);
      if (tvId1 == null) {
        break missingId;
      }

      id = R.id.tv_no_wait;
      TextView tvNoWait = rootView.findViewById(id);
      if (tvNoWait == null) {
        break missingId;
      }

      id = R.id.tv_state_hint;
      TextView tvStateHint = rootView.findViewById(id);
      if (tvStateHint == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = rootView.findViewById(id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step2;
      TextView tvStep2 = rootView.findViewById(id);
      if (tvStep2 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root cast fails with
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityOrderSuccessPreBinding((ConstraintLayout) rootView, circleProgressBar,
          ctwStep1, ctwStep2, dot1, dot2, dot3, ivStep1, ivStep2, ivStepPb, titleBar, tvCtwStep1,
          tvCtwStep2, tvHint1, tvHint2, tvHint3, tvId1, tvNoWait, tvStateHint, tvStep1, tvStep2);
    }
    // getResourceName turns the numeric id into its full resource name, giving a readable message
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
