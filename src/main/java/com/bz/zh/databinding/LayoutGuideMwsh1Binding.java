/*
 * Holds a LinearLayout as the binding's root and returns it from getRoot; no child views are
 * bound.
 */
package com.bz.zh.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutGuideMwsh1Binding implements ViewBinding {

  @NonNull

  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
