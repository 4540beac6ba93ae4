/*
 * Implements ViewBinding by returning a stored FrameLayout from getRoot; the class holds no child
 * view references.
 */
package com.quamedex.dfhwcloud.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAcsplayerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
