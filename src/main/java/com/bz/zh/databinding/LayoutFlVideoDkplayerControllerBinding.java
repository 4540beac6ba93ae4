/*
 * Holds a FrameLayout as the root view and returns it from getRoot, as the ViewBinding interface
 * requires.
 */
package com.bz.zh.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFlVideoDkplayerControllerBinding implements ViewBinding {

  @NonNull

  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
