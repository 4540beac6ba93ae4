/*
 * Holds a LinearLayout root in rootView and returns it from getRoot, the one method ViewBinding
 * requires.
 */
package com.bz.zh.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeViewTutorialAccountBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
