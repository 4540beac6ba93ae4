/*
 * Keeps a BLConstraintLayout as the root view and returns it from getRoot, with no references to
 * any child views.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;

public final class ItemComplaintBinding implements ViewBinding {

  @NonNull

  private BLConstraintLayout rootView;

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }
}
