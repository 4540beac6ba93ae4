/*
 * Implements ViewBinding by returning its stored LinearLayout from getRoot; the class holds no
 * child view references.
 */
package com.quamedex.dfhwcloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewRelayAnchorBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
