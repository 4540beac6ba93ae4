/*
 * Holds the hotfix dialog's two views, a shaped logo image and a BLTextView, found under a
 * LinearLayout root. inflate builds R.layout.dialog_hotfix and passes the root to bind, which
 * throws a NullPointerException naming the missing ID if either view is absent.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.noober.background.view.BLTextView;

public final class DialogHotfixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView logoImage;

  @NonNull
  public final BLTextView fixText;

  private DialogHotfixBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView logoImage, @NonNull BLTextView fixText) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.fixText = fixText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHotfixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHotfixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching waits for the check below, so bind
    // gets the dialog root and not the parent, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_hotfix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHotfixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iv_logo is checked before tv_fix, so if both are absent the error names iv_logo.
      id = R.id.iv_logo;
      ShapeableImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.tv_fix;
      BLTextView fixText = rootView.findViewById(id);
      if (fixText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new DialogHotfixBinding((LinearLayout) rootView, logoImage, fixText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
