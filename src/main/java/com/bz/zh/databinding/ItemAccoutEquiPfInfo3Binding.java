/*
 * Implements ViewBinding with a FrameLayout root held in rootView and returned by getRoot, with no
 * child fields.
 */
package com.bz.zh.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAccoutEquiPfInfo3Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
