/*
 * The root is a single TextView, returned from getRoot; the layout consists of that one view.
 */
package com.bz.zh.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchAutocompleteBinding implements ViewBinding {

  @NonNull

  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
