/*
 * Keeps a RelativeLayout as the root view and returns it from getRoot, as ViewBinding requires.
 */
package com.bz.zh.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutImagePreviewProgressBinding implements ViewBinding {

  @NonNull

  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
