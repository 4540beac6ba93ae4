/*
 * View binding whose getRoot returns the RelativeLayout kept in rootView as the root view of its
 * layout.
 */
package com.quamedex.gamecloud.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
