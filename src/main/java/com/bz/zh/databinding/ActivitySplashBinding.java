/*
 * Gives typed access to the views in R.layout.activity_splash: an ImageView and a BLTextView under
 * a ConstraintLayout root. Both inflate overloads end in bind, which requires both child ids to be
 * present and throws otherwise.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView launchImage;

  @NonNull
  public final BLTextView adClickText;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView launchImage,
      @NonNull BLTextView adClickText) {
    this.rootLayout = rootView;
    this.launchImage = launchImage;
    this.adClickText = adClickText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its LayoutParams but never attached by the inflater. Attaching
    // is left to the next step so the root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the layout ids: iv_launch fills launchImage and tv_ad_click fills
      // adClickText.
      id = R.id.iv_launch;
      ImageView launchImage = rootView.findViewById(id);
      if (launchImage == null) {
        break missingId;
      }

      id = R.id.tv_ad_click;
      BLTextView adClickText = rootView.findViewById(id);
      if (adClickText == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, launchImage, adClickText);
    }
    // Names the first missing id. For example, if iv_launch is absent, bind exits before
    // tv_ad_click is ever looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
