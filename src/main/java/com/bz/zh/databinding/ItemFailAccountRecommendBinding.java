/*
 * Holds a BLLinearLayout as the binding's root and returns it from getRoot, fulfilling the single
 * method ViewBinding declares.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

public final class ItemFailAccountRecommendBinding implements ViewBinding {

  @NonNull

  private BLLinearLayout rootView;

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }
}
