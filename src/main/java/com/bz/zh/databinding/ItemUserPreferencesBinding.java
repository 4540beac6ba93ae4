/*
 * Holds a ConstraintLayout as the binding's root and returns it from getRoot, as ViewBinding
 * requires.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemUserPreferencesBinding implements ViewBinding {

  @NonNull

  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
