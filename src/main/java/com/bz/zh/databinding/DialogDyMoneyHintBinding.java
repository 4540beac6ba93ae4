/*
 * Inflates dialog_dy_money_hint and binds its btn_right button. bind also requires a title text
 * view, but the instance does not keep it.
 */
package com.bz.zh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bz.zh.R;
import com.noober.background.view.BLTextView;

public final class DialogDyMoneyHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLTextView btnRight;

  /**
   * tvTitle is taken but not stored, so only btnRight and the root are reachable.
   */
  private DialogDyMoneyHintBinding(@NonNull LinearLayout rootView,
      @NonNull BLTextView btnRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnRight = btnRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDyMoneyHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDyMoneyHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached because attachToRoot is false. addView below attaches it on
    // request and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.dialog_dy_money_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDyMoneyHintBinding bind(@NonNull View rootView) {
    int id;
    // btn_right is looked up before tv_title, so with both missing the error names btn_right.
    missingId: {
      id = R.id.btn_right;
      BLTextView btnRight = (BLTextView) rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogDyMoneyHintBinding((LinearLayout) rootView, btnRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
