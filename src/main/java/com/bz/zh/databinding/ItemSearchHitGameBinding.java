/*
 * The root is one BLTextView, returned by getRoot, so the layout is just that text view.
 */
package com.bz.zh.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;

public final class ItemSearchHitGameBinding implements ViewBinding {

  @NonNull

  private BLTextView rootView;

  @Override
  @NonNull
  public BLTextView getRoot() {
    return rootView;
  }
}
