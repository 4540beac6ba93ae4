/*
 * View binding whose getRoot returns the LinearLayout kept in rootView as the root view of its
 * layout.
 */
package com.quamedex.gamecloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDialogQueueBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
