/*
 * Implements ViewBinding over a BLFrameLayout root, which getRoot returns from rootView with its
 * narrower return type.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLFrameLayout;

public final class ItemAccoutEquiPfInfo2Binding implements ViewBinding {
  @NonNull
  private BLFrameLayout rootView;

  @Override
  @NonNull
  public BLFrameLayout getRoot() {
    return rootView;
  }
}
