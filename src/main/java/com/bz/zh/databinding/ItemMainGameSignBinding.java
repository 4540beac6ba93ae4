/*
 * The root is a single AppCompatTextView, returned from getRoot, so the whole layout is that one
 * text view.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemMainGameSignBinding implements ViewBinding {

  @NonNull

  private AppCompatTextView rootView;

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
