/*
 * View binding whose getRoot returns the FrameLayout kept in rootView as the root view of its
 * layout.
 */
package com.quamedex.gamecloud.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAcsplayerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
