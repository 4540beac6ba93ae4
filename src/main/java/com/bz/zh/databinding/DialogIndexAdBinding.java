/*
 * Binds the index ad dialog, whose root is a MultiListenerMotionLayout holding a Lottie animation,
 * a close image and a separate click-target view. inflate builds R.layout.dialog_index_ad and
 * passes the root to bind. bind requires content_layout, iv_ad, iv_close and view_click before it
 * builds the holder. The same root object is returned by getRoot and also exposed as motionLayout.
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

import com.airbnb.lottie.LottieAnimationView;
import com.bz.zh.R;
import com.bz.zh.widget.MultiListenerMotionLayout;

public final class DialogIndexAdBinding implements ViewBinding {
  @NonNull
  private final MultiListenerMotionLayout rootView;

  @NonNull
  public final LottieAnimationView adAnimation;

  @NonNull
  public final ImageView closeImage;

  /**
   * Same instance as rootView; bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final MultiListenerMotionLayout motionLayout;

  @NonNull
  public final View clickView;

  private DialogIndexAdBinding(@NonNull MultiListenerMotionLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LottieAnimationView adAnimation, @NonNull ImageView closeImage,
      @NonNull MultiListenerMotionLayout motionLayout, @NonNull View clickView) {
    this.rootView = rootView;
    this.adAnimation = adAnimation;
    this.closeImage = closeImage;
    this.motionLayout = motionLayout;
    this.clickView = clickView;
  }

  @Override
  @NonNull
  public MultiListenerMotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIndexAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIndexAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_index_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIndexAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      LottieAnimationView adAnimation = rootView.findViewById(id);
      if (adAnimation == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      // There is no lookup here, so id still holds iv_close. If the root is not a
      // MultiListenerMotionLayout, this cast throws ClassCastException before view_click is
      // checked.
      MultiListenerMotionLayout motionLayout = (MultiListenerMotionLayout) rootView;

      // view_click may be any View type; bind only checks that it exists.
      id = R.id.view_click;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      return new DialogIndexAdBinding((MultiListenerMotionLayout) rootView, contentLayout,
          adAnimation, closeImage, motionLayout, clickView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
