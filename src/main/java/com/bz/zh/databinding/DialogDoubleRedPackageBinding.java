/*
 * Inflates dialog_double_red_package, whose root is a ConstraintLayout, and binds a plain
 * background view, a close image and a money text. bind looks up the three IDs in order and throws
 * on the first one missing.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;

public final class DialogDoubleRedPackageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is typed only as View, so no widget-specific methods are available through it
   * without a cast.
   */
  @NonNull
  public final View ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvMoney;

  private DialogDoubleRedPackageBinding(@NonNull ConstraintLayout rootView, @NonNull View ivBg,
      @NonNull ImageView ivClose, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoubleRedPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoubleRedPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns this layout's root, not parent. A
    // requested attach then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_double_red_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoubleRedPackageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg;
      // No cast is applied, so any view type carrying iv_bg satisfies this lookup.
      View ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = (TextView) rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogDoubleRedPackageBinding((ConstraintLayout) rootView, ivBg, ivClose, tvMoney);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
