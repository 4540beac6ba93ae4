/*
 * Implements ViewBinding with a BLLinearLayout root, kept in rootView and returned typed as
 * BLLinearLayout by getRoot.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

public final class ItemAccoutEquiPfInfo1Binding implements ViewBinding {
  @NonNull
  private BLLinearLayout rootView;

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }
}
