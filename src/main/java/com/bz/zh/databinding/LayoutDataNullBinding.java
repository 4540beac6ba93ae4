/*
 * The root is an EmptyWidget, returned by getRoot; the layout is that single custom view.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.widget.EmptyWidget;

public final class LayoutDataNullBinding implements ViewBinding {

  @NonNull

  private EmptyWidget rootView;

  @Override
  @NonNull
  public EmptyWidget getRoot() {
    return rootView;
  }
}
