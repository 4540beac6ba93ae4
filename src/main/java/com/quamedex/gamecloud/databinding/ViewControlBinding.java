/*
 * View binding whose getRoot returns the plain View kept in rootView as the root of its layout.
 */
package com.quamedex.gamecloud.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewControlBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
