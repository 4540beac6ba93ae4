/*
 * Inflates or wraps the activity_start_prep layout and holds its ConstraintLayout root; both
 * inflate overloads end in bind, which does the null check and the cast.
 */
package com.quamedex.dfhwcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quamedex.dfhwcloud.R;

public final class ActivityStartPrepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityStartPrepBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartPrepBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartPrepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply, then attaches by hand;
    // passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_start_prep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartPrepBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a ConstraintLayout.
    return new ActivityStartPrepBinding((ConstraintLayout) rootView);
  }
}
