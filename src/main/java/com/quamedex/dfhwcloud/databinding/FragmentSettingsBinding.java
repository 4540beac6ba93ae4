/*
 * Implements ViewBinding with a RelativeLayout root exposed through getRoot and no child view
 * fields.
 */
package com.quamedex.dfhwcloud.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
