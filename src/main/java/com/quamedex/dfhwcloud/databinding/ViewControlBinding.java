/*
 * Implements ViewBinding with a View root returned from getRoot and no other view references.
 */
package com.quamedex.dfhwcloud.databinding;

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
