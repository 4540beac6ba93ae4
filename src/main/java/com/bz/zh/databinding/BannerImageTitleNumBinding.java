/*
 * Implements ViewBinding by exposing a LinearLayout root field through getRoot; the class offers
 * no inflate or bind factory.
 */
package com.bz.zh.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BannerImageTitleNumBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
