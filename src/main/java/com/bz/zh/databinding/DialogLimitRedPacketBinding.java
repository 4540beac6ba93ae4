/*
 * Binding type with only a LinearLayout root, returned by getRoot; it offers no inflate or bind
 * factory.
 */
package com.bz.zh.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogLimitRedPacketBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
